/*
 * Shows wallpaper categories from the injected presenter in a two-column grid and opens a detail
 * screen when one is tapped. init attaches this view to the presenter before asking for data, so
 * the result can reach onCategorisReady. That callback fills the adapter and reveals the grid.
 * Taps come back through callBack, which turns the adapter's arguments into intent extras.
 */
package com.priberio.videoringtone.ui.activity.live

import android.content.Intent
import android.os.Handler
import android.util.Log
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import com.priberio.videoringtone.R
import com.priberio.videoringtone.adapter.LiveWallpaperAdapter
import com.priberio.videoringtone.model.category_response.CategoryWallpaper
import com.priberio.videoringtone.ui.activity.detail.CategoryDetailActivity
import com.priberio.videoringtone.ui.event.OnActionCallBack
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.android.synthetic.main.activity_live.*
import javax.inject.Inject

@AndroidEntryPoint
class LiveActivity : Hilt_LiveActivity() , LiveContract.View , OnActionCallBack {
    lateinit var mLayoutManager : GridLayoutManager

    @Inject
    lateinit var presenter : LivePresenter

    private val adapter by lazy {
        LiveWallpaperAdapter()
    }



    private val items = mutableListOf<Any>()


    override fun init() {
        mLayoutManager = GridLayoutManager(this , 2)


        // The grid stays hidden behind the loading view until the categories arrive.
        rc_category.layoutManager = mLayoutManager
        rc_category.visibility = View.GONE
        loading_view.visibility = View.VISIBLE



        // attachView must come first, or the presenter would have no view to deliver the list or
        // an error to.
        presenter.attachView(this)
        presenter.getCategoryFromApi()


        back.setOnClickListener {
            onBackPressed()
        }
    }

    override fun onCategorisReady(mList: List<CategoryWallpaper>) {
        println("===>>> ad loaderr >")

        items.addAll(mList)
        // The callback is set before the adapter is attached, so a tap on any row routes to
        // callBack.
        adapter.mCallBack = this
        rc_category.adapter = adapter
        rc_category.visibility = View.VISIBLE

        // The loading view is hidden 500 ms after the grid becomes visible, so both show briefly.
        Handler(mainLooper).postDelayed( {
            loading_view.visibility = View.GONE
        },500)
        adapter.setItems(mList)
        adapter.notifyDataSetChanged()

    }


    private var adIndex: MutableList<Int> = mutableListOf(1,7,14)
    private var currentAdIndex = 0


    /**
     * obj must hold at least three values. obj[0] becomes the type path, so 5 gives "0/5", and
     * obj[1] and obj[2] are passed on as image and title strings; key is not read.
     */
    override fun callBack(key: String, vararg obj: Any) {
        val typePath="0/${obj[0]}"
        Log.e("TAGGGG",typePath)

        val intent = Intent(this , CategoryDetailActivity::class.java)
        intent.putExtra("type",typePath)
        intent.putExtra("image",obj[1].toString())
        intent.putExtra("title",obj[2].toString())
        this.startActivity(intent)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_live
    }

    override fun onBackPressed() {
        super.onBackPressed()
    }



}
