/*
 * Binds a list of Video items to RecyclerView rows. Each row shows the video's thumbnail through
 * Glide. Tapping a row passes the video's path to the mCallBack inherited from BaseAdapter. The
 * adapter reads the list as given and does not copy or change it.
 */
package com.priberio.videoringtone.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.request.RequestOptions
import com.priberio.videoringtone.R
import com.priberio.videoringtone.model.Video
import com.priberio.videoringtone.ui.base.BaseAdapter
import com.priberio.videoringtone.ui.base.BaseViewHolder

class VideoAdapter(val context: Context, val al_video: List<Video>) : BaseAdapter() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.item_video, parent, false)
        return VideoHolder(view)
    }

    override fun getItemCount(): Int {
        return al_video.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast cannot fail here, because onCreateViewHolder only ever creates VideoHolder
        // instances.
        holder as VideoHolder
        val video:Video = al_video[position]
        // The thumbnail is center-cropped and has no fade-in. DiskCacheStrategy.ALL stores both
        // the fetched data and the cropped result, and thumb_video shows until loading finishes.
        Glide.with(context).load(video.str_thumb)
                .apply(RequestOptions().transforms(CenterCrop()).diskCacheStrategy(DiskCacheStrategy.ALL).dontAnimate())
                .placeholder(R.drawable.thumb_video)
                .into(holder.imgDetail)


        holder.itemView.setOnClickListener {
            // The lambda keeps the position from bind time and looks the item up again when
            // clicked. The first argument is always the fixed "oke" tag.
            mCallBack.callBack("oke",al_video[position].str_path)
        }
    }

    /**
     * findViewById runs once per inflated row, not on every bind.
     */
    class VideoHolder(item: View) : BaseViewHolder(item){
        var imgDetail = item.findViewById<ImageView>(R.id.iv_image)
    }
}
