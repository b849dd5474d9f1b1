package com.priberio.videoringtone.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.priberio.videoringtone.R
import com.priberio.videoringtone.model.Gif
import com.priberio.videoringtone.ui.base.BaseAdapter
import com.priberio.videoringtone.ui.base.BaseViewHolder

class GiftAdapter(val context: Context, val mList: List<Gif>) : BaseAdapter() {
    class GiftHolder(item: View): BaseViewHolder(item) {
        var imgDetail = item.findViewById<ImageView>(R.id.iv_image)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val item = LayoutInflater.from(context).inflate(R.layout.item_gift, parent, false)
        return GiftHolder(item)
    }

    override fun getItemCount(): Int {
        return mList.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast holds because onCreateViewHolder only ever creates GiftHolder.
        holder as GiftHolder
        Glide.with(context).load("file://" + mList[position].file)
            .diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true)
            .into(holder.imgDetail)
        holder.imgDetail.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Sends the action key "oke" with the file path of the position captured when this
                // row was bound.
                mCallBack.callBack("oke", mList[position].file)
            }

        })
    }
}
