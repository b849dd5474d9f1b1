/*
 * Shows wallpaper categories, giving entries whose id is -1 a separate ad view type that gets no
 * binding. Items come only from setItems, and category rows receive the inherited callback so that
 * a tap can report the chosen category.
 */
package com.priberio.videoringtone.adapter

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.priberio.videoringtone.model.category_response.CategoryWallpaper
import com.priberio.videoringtone.ui.base.BaseAdapter

class LiveWallpaperAdapter : BaseAdapter() {

    companion object {
        private const val BANNER_AD_VIEW_TYPE = 1
        private const val MENU_ITEM_VIEW_TYPE = 0
    }

    private val items: MutableList<CategoryWallpaper> = mutableListOf()
    /**
     * One false flag per item of the latest list passed to setItems.
     */
    private var loadedAd: MutableList<Boolean> = mutableListOf()

    /**
     * Appends to items but rebuilds loadedAd from this list alone, e.g. calls with 3 and then 2
     * items leave 5 items and 2 flags. It does not notify the adapter, so the caller must refresh
     * the view.
     */
    fun setItems(list: List<CategoryWallpaper>) {
        loadedAd.clear()
        list.forEach { _ ->
            loadedAd.add(false)
        }
        items.addAll(list)
    }

    override fun getItemViewType(position: Int): Int {
        // An id of -1 marks an ad placeholder; any other id is a category row.
        return if (items[position].id != -1) {
            MENU_ITEM_VIEW_TYPE
        } else {
            BANNER_AD_VIEW_TYPE
        }
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            MENU_ITEM_VIEW_TYPE -> LiveWallpaperViewHolder.create(viewGroup)
            else -> AdViewHolder.create(viewGroup)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when {
            // Category rows get the callback and their item; ad rows are left as inflated.
            holder is LiveWallpaperViewHolder -> holder.bind(mCallBack, items[position])
            holder is AdViewHolder -> {
            }
        }
    }

    override fun getItemCount(): Int = items.size
}
