/*
 * Lets the user pick photos and hands them to SlidePresenter, which builds a slideshow on the GL
 * view; the result then goes toward a live wallpaper. The presenter reports transition items
 * through setTransfers and a finished path through setLiveWallpaper, which opens
 * WallpaperPreviewActivity. An edited result that arrives under VESDK_RESULT is resolved to a file
 * path and stored in SharedPrefs. The system live wallpaper chooser is then opened for
 * GLWallpaperService, and when it returns OK the path is committed as the active one. Whether the
 * add-photos view is visible decides if the transfer menu and the next button may act.
 */
package com.priberio.videoringtone.ui.activity.slide

import android.app.Activity
import android.app.WallpaperManager
import android.content.ComponentName
import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import android.view.ViewStub
import android.view.Window
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity

import com.hw.photomovie.render.GLTextureView
import com.priberio.videoringtone.R
import com.priberio.videoringtone.service.GLWallpaperService
import com.priberio.videoringtone.ui.activity.preview.WallpaperPreviewActivity
import com.priberio.videoringtone.utils.SharedPrefs
import com.priberio.videoringtone.utils.Utils
import com.priberio.videoringtone.widget.MovieBottomView
import com.priberio.videoringtone.widget.MovieTransferView
import com.priberio.videoringtone.widget.TransferItem
import com.zhihu.matisse.Matisse
import com.zhihu.matisse.MimeType
import com.zhihu.matisse.engine.impl.GlideEngine

import ly.img.android.pesdk.backend.model.EditorSDKResult

class SlideActivity : AppCompatActivity(), View.OnClickListener, ISlideView, MovieBottomView.MovieBottomCallback {
    /**
     * Request codes for the photo picker and the live wallpaper chooser; onActivityResult matches
     * each one only together with RESULT_OK.
     */
    private val REQUEST_CODE_CHOOSE_IMAGE = 23
    private val PREVIEW_REQUEST_CODE = 24
    /**
     * Filled by the presenter through setTransfers. It is handed to the transfer menu only when
     * that menu is first inflated, so later updates do not reach a menu that is already built.
     */
    private var mTransfers: MutableList<TransferItem>? = null
    private lateinit var mBottomView: MovieBottomView
    /**
     * Stays null until the first transfer click inflates the ViewStub.
     */
    private var mTransferView: MovieTransferView? = null
    private lateinit var mGLTextureView: GLTextureView
    private lateinit var mSelectView: LinearLayout
    private val mSlidePresenter = SlidePresenter()
    /**
     * Set in setLiveWallpaper and read again when an editor result comes back as a file URI.
     */
    private lateinit var pathLiveWallpaper: String
    /**
     * Written when an editor result arrives and read when the chooser returns OK, so those two
     * results are expected in that order.
     */
    private lateinit var path_edit: String

    companion object {
        const val VESDK_RESULT = 1
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.movie_add -> {
                // Images only, with a numbered selection of up to 10 and no preview; the chosen
                // paths come back in onActivityResult under REQUEST_CODE_CHOOSE_IMAGE.
                Matisse.from(this)
                        .choose(MimeType.ofImage(), true)
                        .countable(true)
                        .maxSelectable(10)
                        .gridExpectedSize(resources.getDimensionPixelSize(R.dimen.grid_expected_size))
                        .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
                        .thumbnailScale(0.85f)
                        .showSingleMediaType(true)
                        .imageEngine(GlideEngine())
                        .showPreview(false)
                        .forResult(REQUEST_CODE_CHOOSE_IMAGE)
            }
            R.id.btnBack -> {
                finish()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Android requires window features such as the no-title one to be requested before
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN)


        setContentView(R.layout.activity_slide)

        initView()
    }

    private fun initView() {
        mBottomView = findViewById(R.id.movie_bottom_layout)
        findViewById<ImageView>(R.id.btnBack).setOnClickListener(this)
        mBottomView.setCallback(this)
        mSelectView = findViewById(R.id.movie_add)
        mSelectView.setOnClickListener(this)
        mGLTextureView = findViewById(R.id.gl_texture)
        // Attached last, once the GL view that getGLView returns has been assigned.
        mSlidePresenter.attachView(this)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK && requestCode == VESDK_RESULT) {
            val result = EditorSDKResult(data!!)
            val resultUri = result.resultUri
            if (resultUri!!.toString().startsWith("file:///")) {
                path_edit = pathLiveWallpaper
            } else {
                path_edit = Utils.getRealPathFromURI(result.resultUri!!, this)
            }
            // On the first run both keys get the new path and the flag is cleared. Later runs only
            // update path_preview and leave path to be written once the chooser returns OK. Both
            // branches open the same chooser.
            if (SharedPrefs.getInstance().get("isFirstTimeSetWallpaper", Boolean::class.java, true)) {
                SharedPrefs.getInstance().put("path", path_edit)
                SharedPrefs.getInstance().put("path_preview", path_edit)
                SharedPrefs.getInstance().put("isFirstTimeSetWallpaper", false)
                val intent = Intent(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER)
                intent.putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT, ComponentName(this, GLWallpaperService::class.java))
                startActivityForResult(intent, PREVIEW_REQUEST_CODE)
            } else {
                SharedPrefs.getInstance().put("path_preview", path_edit)
                val intent = Intent(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER)
                intent.putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT, ComponentName(this, GLWallpaperService::class.java))
                startActivityForResult(intent, PREVIEW_REQUEST_CODE)
            }
        } else if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_CODE_CHOOSE_IMAGE) {
            // A null intent is ignored. Once the paths are passed on, hiding the add view marks
            // photos as chosen for checkInit.
            data?.let {
                mSlidePresenter.onPhotoPick(Matisse.obtainPathResult(data))
                mSelectView.setVisibility(View.GONE)
            }
        }else if (resultCode == Activity.RESULT_OK && requestCode == PREVIEW_REQUEST_CODE) {
            // Commits the edited path as the active one, and clears the first-use flag if it is
            // still set.
            SharedPrefs.getInstance().put("path", path_edit)
            if (SharedPrefs.getInstance().get("isFirstTimeUseApp", Boolean::class.java, true)) {
                SharedPrefs.getInstance().put("isFirstTimeUseApp", false)
            }
        }
    }

    override fun getActivity(): Activity {
        return this
    }

    override fun setTransfers(items: MutableList<TransferItem>?) {
        this.mTransfers = items
    }

    override fun setLiveWallpaper(path: String) {
        pathLiveWallpaper = path
        val intent = Intent(getActivity(), WallpaperPreviewActivity::class.java)
        intent.putExtra("path", pathLiveWallpaper)
        intent.putExtra("isPath", true)
        startActivity(intent)
    }

    override fun getGLView(): GLTextureView {
        return mGLTextureView
    }

    /**
     * Returns true, after a toast, while the add view is still visible, meaning no photos have
     * been picked yet; both callers then stop.
     */
    private fun checkInit(): Boolean {
        if (mSelectView.getVisibility() == View.VISIBLE) {
            Toast.makeText(this, "please select photos", Toast.LENGTH_LONG).show()
            return true
        }
        return false
    }

    override fun onTransferClick() {
        if (checkInit()) {
            return
        }

        // Inflated once and kept. It starts as GONE so that show() reveals it, and the bottom bar
        // stays hidden while the menu is open.
        if (mTransferView == null) {
            val vs = findViewById<ViewStub>(R.id.movie_menu_transfer_stub)
            val menuView = vs.inflate() as MovieTransferView
            mTransferView = menuView
            menuView.visibility = View.GONE
            menuView.setItemList(mTransfers)
            menuView.setTransferCallback(mSlidePresenter)
        }

        mBottomView.visibility = View.GONE
        mTransferView!!.show()
    }

    override fun onNextClick() {
        if (checkInit()) {
            return
        }
        mSlidePresenter.saveVideo()
    }

    /**
     * Checks only the vertical position: a touch counts as inside when its rawY lies below the
     * view's top. With the top at 1500, a touch at 1200 is outside.
     */
    private fun checkInArea(view: View, event: MotionEvent): Boolean {
        val location = IntArray(2)
        view.getLocationInWindow(location)
        return event.rawY > location[1]
    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        // A press above an open transfer menu closes it, brings back the bottom bar and consumes
        // the event, so the views under that touch receive nothing.
        if (ev.action == MotionEvent.ACTION_DOWN) {
            val view = mTransferView
            if (view != null && view.visibility == View.VISIBLE && !checkInArea(view, ev)) {
                view.hide()
                mBottomView.visibility = View.VISIBLE
                return true
            }
        }

        return super.dispatchTouchEvent(ev)
    }

    /**
     * The GL view must be paused along with the presenter so rendering stops while the activity is
     * in the background, and resumed with it when the activity returns.
     */
    override fun onPause() {
        super.onPause()
        mSlidePresenter.onPause()
        mGLTextureView.onPause()
    }

    override fun onResume() {
        super.onResume()
        mSlidePresenter.onResume()
        mGLTextureView.onResume()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with attachView in initView, and runs after the superclass teardown.
        mSlidePresenter.detachView()
    }
}
