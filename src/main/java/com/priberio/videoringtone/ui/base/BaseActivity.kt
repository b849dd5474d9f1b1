/*
 * Abstract base for the app's activities. onCreate sets the window to lay out under the status
 * bar, inflates the subclass's layout, makes the status bar transparent and stores the screen size
 * in pixels. Only then does it call init, so init can rely on the content view and on
 * mHeightScreen and mWidthScreen. Loading is shown through one progress dialog kept in
 * mProgressDialog.
 */
package com.priberio.videoringtone.ui.base

import android.app.Dialog
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.Display
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.lifecycle.LifecycleObserver
import com.priberio.videoringtone.R
import com.priberio.videoringtone.utils.ColorUtil
import com.priberio.videoringtone.utils.DialogUtil
import com.priberio.videoringtone.utils.logInstance
import com.priberio.videoringtone.utils.VersionUtils

abstract class BaseActivity : AppCompatActivity(), IBaseView, LifecycleObserver {
    protected var mProgressDialog: Dialog? = null
    private var mDisplay: Display? = null
    protected var mHeightScreen = 0
    protected var mWidthScreen = 0
    private var mDensity = 0
    private val displayMetrics = DisplayMetrics()
    protected abstract fun getLayoutId(): Int
    protected abstract fun init()
    /** A failed request ends the screen's loading state, where it has one, and shows why. */
    override fun showError(errorMessage: String) {
        findViewById<View>(R.id.loading_view)?.visibility = View.GONE
        Toast.makeText(this, errorMessage, Toast.LENGTH_LONG).show()
    }
    override fun showError(errorId: Int) {}
    open fun onRestore() {}
    override fun onCreate(savedInstanceState: Bundle?) {
        // Set before super.onCreate and setContentView, so the flags are in place before any
        // content is laid out.
        setDrawUnderStatusBar()
        super.onCreate(savedInstanceState)
        logInstance.e("___________Activity " + this::class)
        setContentView(getLayoutId())
        // Any failure while colouring the status bar is swallowed, so init still runs.
        try {
            setStatusbarColor(ContextCompat.getColor(this, android.R.color.transparent))
        } catch (e: Exception) {

        }
        addSizeView()
        init()
    }



    /**
     * Any dialog still showing is cancelled first, so only the newest one stays on screen and in
     * mProgressDialog.
     */
    override fun showLoading(status: String) {
        hideLoading()
        mProgressDialog = DialogUtil.showLoadingDialog(this, status)
    }

    /**
     * The reference is kept after cancel, so a repeat call sees a dialog that is not showing and
     * does nothing.
     */
    override fun hideLoading() {
        if (mProgressDialog != null) if (mProgressDialog!!.isShowing) {
            if (mProgressDialog != null) {
                mProgressDialog!!.cancel()
            }
        }
    }

    private fun addSizeView() {
        val metrics = DisplayMetrics()
        windowManager.defaultDisplay.getMetrics(metrics)
        mHeightScreen = metrics.heightPixels
        mWidthScreen = metrics.widthPixels
    }

    fun setDrawUnderStatusBar() {
        val decor = window.decorView
        decor.systemUiVisibility =

            View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
    }

    /**
     * Paints a view with id status_bar in the root view if one exists, else the window's own
     * status bar. The colour goes through ColorUtil.darkenColor when VersionUtils.hasMarshmallow
     * is false, except in the view branch when hasLollipop is also false.
     */
    fun setStatusbarColor(color: Int) {
        val decor = window.decorView
        val parent = decor.rootView
        val statusBarView =
            parent.findViewById<View?>(R.id.status_bar)
        if (statusBarView != null) {
            if (VersionUtils.hasMarshmallow()) {
                statusBarView.setBackgroundColor(color)
            } else if (VersionUtils.hasLollipop()) {
                statusBarView.setBackgroundColor(ColorUtil.darkenColor(color))
            } else {
                statusBarView.setBackgroundColor(color)
            }
        } else {
            if (VersionUtils.hasMarshmallow()) {
                window.statusBarColor = color
            } else {
                window.statusBarColor = ColorUtil.darkenColor(color)
            }
        }
    }
}
