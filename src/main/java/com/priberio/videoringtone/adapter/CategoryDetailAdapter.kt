package com.priberio.videoringtone.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.priberio.videoringtone.R
import com.priberio.videoringtone.model.category_detail.CategoryDetail
import com.priberio.videoringtone.ui.base.BaseAdapter
import com.priberio.videoringtone.ui.base.BaseViewHolder

/**
 * Shows the thumbnails of one category's wallpapers and reports the tapped video's URL through
 * mCallBack.
 */
class CategoryDetailAdapter(val context: Context, val items: List<CategoryDetail>) : BaseAdapter() {
    class CategoryDetailHolder(item: View) : BaseViewHolder(item) {
        var ivThumb = item.findViewById<ImageView>(R.id.iv_thumb)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val item = LayoutInflater.from(context).inflate(R.layout.item_category_detail, parent, false)
        return CategoryDetailHolder(item)
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        holder as CategoryDetailHolder
        Glide.with(context).load(items[position].thumbnail).centerCrop().into(holder.ivThumb)
        holder.itemView.setOnClickListener {
            mCallBack.callBack("oke", items[position].original)
        }
    }
}
