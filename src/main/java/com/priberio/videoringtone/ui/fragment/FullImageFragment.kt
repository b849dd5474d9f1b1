/*
 * Shows two drawable resources whose ids come in through arguments: imageBg fills imvImage with
 * centre crop, and image fills imageView. setArguments is overridden so both ids are read as soon
 * as arguments are set, which must happen before the view is created. Once Glide finishes the
 * background load, whether it succeeded or failed, the animationLayout overlay is hidden.
 */
package com.priberio.videoringtone.ui.fragment

import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.priberio.videoringtone.R
import com.priberio.videoringtone.ui.base.BaseFragment

class FullImageFragment : BaseFragment() {
    private var image = 0
    private var imageBg = 0

    override fun getLayoutId(): Int {
        return R.layout.fragment_item_image
    }

    override fun initViews(v: View) {

    }


    /**
     * args must not be null here, and a missing key yields 0 from getInt.
     */
    override fun setArguments(args: Bundle?) {
        super.setArguments(args)
        imageBg = args!!.getInt("key_image_bg")
        image = args.getInt("key_image")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Glide.with(this).load(imageBg)
            .listener(object : RequestListener<Drawable?> {
                override fun onLoadFailed(
                    e: GlideException?,
                    model: Any?,
                    target: Target<Drawable?>,
                    isFirstResource: Boolean
                ): Boolean {
                    requireView().findViewById<FrameLayout>(R.id.animationLayout)!!.visibility =
                        View.GONE
                    // Returning false lets Glide go on to update the target as it normally would.
                    return false
                }

                override fun onResourceReady(
                    resource: Drawable,
                    model: Any,
                    target: Target<Drawable?>,
                    dataSource: DataSource,
                    isFirstResource: Boolean
                ): Boolean {
                    requireView().findViewById<FrameLayout>(R.id.animationLayout).visibility =
                        View.GONE
                    return false
                }
            })

            .centerCrop()
            .into(requireView().findViewById(R.id.imvImage)!!)
        // Bound to the activity's lifecycle, unlike the load above, which is bound to this
        // fragment.
        Glide.with(requireActivity()).load(image).into(requireView().findViewById<ImageView>(R.id.imageView)!!)
    }
}
