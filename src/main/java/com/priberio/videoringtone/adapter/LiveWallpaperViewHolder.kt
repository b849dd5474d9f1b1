/*
 * Row view for one wallpaper category: create inflates the item layout, and bind fills in the
 * title and image and wires a click that reports the category. Views are looked up with
 * findViewById on every bind instead of being cached in fields.
 */
package com.priberio.videoringtone.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.priberio.videoringtone.R
import com.priberio.videoringtone.model.category_response.CategoryWallpaper
import com.priberio.videoringtone.ui.event.OnActionCallBack

class LiveWallpaperViewHolder(parent: View) : RecyclerView.ViewHolder(parent) {

    companion object {
        /**
         * Inflating with attachToRoot false takes layout params from the parent and leaves
         * attaching the view to RecyclerView.
         */
        fun create(parent: ViewGroup): LiveWallpaperViewHolder {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_category, parent, false)
            return LiveWallpaperViewHolder(view)
        }
    }

    fun bind(
        mCallBack: OnActionCallBack,
        categoryLive: CategoryWallpaper
    ) {
        val title = categoryLive.title
        val image = categoryLive.image
        val categoryId = categoryLive.id
        itemView.findViewById<TextView>(R.id.txtTitle).text = title

        // Glide loads the image scaled to 670x380 pixels and center-cropped to fill the view.
        Glide
            .with(itemView.context)
            .load(image)
            .override(670, 380).centerCrop()
            .into(itemView.findViewById(R.id.imgCategories))

        // The click sends "oke" with the id, image and title captured in this bind, so a recycled
        // holder reports the category it was bound to last.
        itemView.findViewById<ImageView>(R.id.imgCategories).setOnClickListener {
            mCallBack.callBack("oke",categoryId, image, title)
        }
    }
}
