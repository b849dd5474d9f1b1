/*
 * Lists image folders, with each row showing the folder name, how many paths it holds and its
 * first path's image as a cover. A tap on a row reports its position through the callback
 * inherited from BaseAdapter with action "oke". Covers bypass Glide's disk and memory caches, so
 * each bind reads the file again.
 */
package com.priberio.videoringtone.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.priberio.videoringtone.R
import com.priberio.videoringtone.model.Image
import com.priberio.videoringtone.ui.base.BaseAdapter
import com.priberio.videoringtone.ui.base.BaseViewHolder

class PhotoAdapter(val context: Context, val allPhoto: List<Image>) : BaseAdapter() {
    class PhotoHolder(item: View): BaseViewHolder(item) {
        var tv_foldern = item.findViewById<TextView>(R.id.tv_folder)
        var tv_foldersize = item.findViewById<TextView>(R.id.tv_folder2)
        var iv_image = item.findViewById<ImageView>(R.id.iv_image)
    }
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val item = LayoutInflater.from(context).inflate(R.layout.item_photo, parent, false)
        return PhotoHolder(item)
    }

    override fun getItemCount(): Int {
        return allPhoto.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast holds because onCreateViewHolder only ever creates PhotoHolder.
        holder as PhotoHolder
        holder.tv_foldern.text = allPhoto[position].folderNam
        // Concatenating with an empty string turns the count into text, e.g. 12 paths shows "12".
        holder.tv_foldersize.text = "" + allPhoto[position].getAllPath().size
        // Uses the first path as the cover, so each folder needs at least one path; indexing an
        // empty list throws.
        Glide.with(context).load("file://" + allPhoto[position].getAllPath()[0])
            .diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true)
            .into(holder.iv_image)
        holder.itemView.setOnClickListener(object: View.OnClickListener {
            override fun onClick(v: View?) {
                // Reports the position captured when this row was bound, not one read at click
                // time.
                mCallBack.callBack("oke", position)
            }
        })
    }
}
