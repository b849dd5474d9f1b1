/*
 * RecyclerView adapter base holding mCallBack, which must be assigned before any access.
 */
package com.priberio.videoringtone.ui.base

import androidx.recyclerview.widget.RecyclerView
import com.priberio.videoringtone.ui.event.OnActionCallBack

abstract class BaseAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder?>() {
    lateinit var mCallBack: OnActionCallBack

}
