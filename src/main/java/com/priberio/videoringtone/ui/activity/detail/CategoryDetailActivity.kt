/*
 * Shows a two-column grid of items for one category. The launching intent supplies a type and a
 * title, the injected presenter fetches the list by type, and onCategorisDetailReady fills the
 * grid. The grid starts hidden behind a progress bar. Each adapter callBack opens
 * WallpaperPreviewActivity for the chosen item.
 */
package com.priberio.videoringtone.ui.activity.detail

import android.content.Intent
import android.os.Handler
import android.view.View
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.priberio.videoringtone.R
import com.priberio.videoringtone.adapter.CategoryDetailAdapter
import com.priberio.videoringtone.model.category_detail.CategoryDetail
import com.priberio.videoringtone.ui.activity.preview.WallpaperPreviewActivity
import com.priberio.videoringtone.ui.base.BaseActivity
import com.priberio.videoringtone.ui.event.OnActionCallBack
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

@AndroidEntryPoint
class CategoryDetailActivity : Hilt_CategoryDetailActivity(), CategoryDetailContract.View, OnActionCallBack {
    @Inject
    lateinit var presenter: CategoryDetailPresenter
    lateinit var adapter: CategoryDetailAdapter
    lateinit var mLayoutManager: GridLayoutManager

    override fun getLayoutId() = R.layout.activity_category_detail

    override fun init() {
        mLayoutManager = GridLayoutManager(this, 2)
        findViewById<RecyclerView>(R.id.rc_detail_category).layoutManager = mLayoutManager
        findViewById<RecyclerView>(R.id.rc_detail_category).visibility = View.GONE
        findViewById<ProgressBar>(R.id.loading_view).visibility = View.VISIBLE

        intent?.let {
            val type: String? = intent.getStringExtra("type")
            val title: String? = intent.getStringExtra("title")
            findViewById<TextView>(R.id.txt_title).text = title
            // The view is attached before the request starts because the presenter's success
            // handler calls getView()!!, which would throw if no view were attached.
            presenter.attachView(this)
            // A missing "type" extra throws here through type!!, while a missing title only leaves
            // the title text empty.
            presenter.getCategoryDetailFromApi(type!!)
        }

        findViewById<RelativeLayout>(R.id.back).setOnClickListener {
            onBackPressed()
        }
    }

    override fun onCategorisDetailReady(item: List<CategoryDetail>) {
        adapter = CategoryDetailAdapter(this, item)
        adapter.mCallBack = this
        findViewById<RecyclerView>(R.id.rc_detail_category).adapter = adapter
        findViewById<RecyclerView>(R.id.rc_detail_category).visibility = View.VISIBLE
        // The grid is shown at once, but the progress bar stays visible for another 500 ms before
        // it is hidden on the main looper.
        Handler(mainLooper).postDelayed({
            findViewById<ProgressBar>(R.id.loading_view).visibility = View.GONE
        }, 500)
    }

    /**
     * Only obj[0] is read and key is ignored, so every callback opens the preview with isPath
     * false and isApiScreen true; an empty obj throws.
     */
    override fun callBack(key: String, vararg obj: Any) {
        val intent = Intent(this, WallpaperPreviewActivity::class.java)
        intent.apply {
            putExtra("path", obj[0].toString())
            putExtra("isPath", false)
            putExtra("isApiScreen", true)
        }
        startActivity(intent)
    }


}
