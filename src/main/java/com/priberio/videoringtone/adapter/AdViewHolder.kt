package com.priberio.videoringtone.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.priberio.videoringtone.R

/**
 * The row LiveWallpaperAdapter shows for an ad slot (an item whose id is -1).
 */
class AdViewHolder(view: View) : RecyclerView.ViewHolder(view) {

    companion object {
        fun create(parent: ViewGroup): AdViewHolder {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_ad, parent, false)
            return AdViewHolder(view)
        }
    }
}
