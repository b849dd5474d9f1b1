/*
 * Shows a horizontal RecyclerView of TransferItem icons and labels, and passes the tapped item to
 * one TransferCallback. The list is wired up in onFinishInflate, so setItemList must come after
 * inflation. The items live in mItems, which the inner adapter reads for its count and its
 * binding. show and hide only toggle visibility.
 */
package com.priberio.videoringtone.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.priberio.videoringtone.R
import com.priberio.videoringtone.ui.base.BaseViewHolder

/**
 * The slideshow's transition menu: a horizontal list of transitions; a tap reports the item.
 */
class MovieTransferView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {
    /**
     * Starts empty so the adapter reports zero rows before any list is set.
     */
    private var mItems: List<TransferItem> = emptyList()
    private var mCallback: TransferCallback? = null
    private lateinit var mRecyclerView: RecyclerView

    // The list is a child from the layout, so it exists only once inflation has finished.
    override fun onFinishInflate() {
        super.onFinishInflate()
        mRecyclerView = findViewById(R.id.rc_transfer)
        mRecyclerView.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        mRecyclerView.adapter = TransferAdapter()
    }

    /**
     * A null list is treated as empty, and notifyDataSetChanged rebinds the whole list.
     */
    fun setItemList(list: List<TransferItem>?) {
        mItems = list ?: emptyList()
        mRecyclerView.adapter?.notifyDataSetChanged()
    }

    fun setTransferCallback(callback: TransferCallback) {
        mCallback = callback
    }

    fun show() {
        visibility = View.VISIBLE
    }

    fun hide() {
        visibility = View.GONE
    }

    interface TransferCallback {
        fun onTransferSelect(item: TransferItem)
    }

    class TransferHolder(item: View) : BaseViewHolder(item) {
        var ivTransfer = item.findViewById<ImageView>(R.id.iv_transfer)
        var tvTransfer = item.findViewById<TextView>(R.id.tv_transfer)
    }

    /**
     * This is an inner class so that each count, bind and click reads the view's current mItems
     * and mCallback.
     */
    private inner class TransferAdapter : RecyclerView.Adapter<TransferHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TransferHolder {
            val item = LayoutInflater.from(context).inflate(R.layout.item_transfer, parent, false)
            return TransferHolder(item)
        }

        override fun getItemCount(): Int = mItems.size

        override fun onBindViewHolder(holder: TransferHolder, position: Int) {
            val item = mItems[position]
            holder.ivTransfer.setImageResource(item.imgRes)
            holder.tvTransfer.text = item.name
            // The listener captures the bound item but reads mCallback at click time, so a tap is
            // ignored while no callback is set.
            holder.itemView.setOnClickListener { mCallback?.onTransferSelect(item) }
        }
    }
}
