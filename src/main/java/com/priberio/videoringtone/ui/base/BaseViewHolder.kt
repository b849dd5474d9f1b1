/*
 * RecyclerView view holder base that only wraps the item view.
 */
package com.priberio.videoringtone.ui.base

import android.view.View
import androidx.recyclerview.widget.RecyclerView

open class BaseViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
}
