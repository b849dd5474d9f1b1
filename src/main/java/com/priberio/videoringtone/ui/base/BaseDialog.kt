package com.priberio.videoringtone.ui.base

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import com.priberio.videoringtone.ui.event.OnActionCallBack

/**
 * @param <T> is presenter type
 */
abstract class BaseDialog<T>(ctx: Context) : Dialog(ctx) {
    /**
     * Null until initPresenter assigns it.
     */
    protected var mPresenter: T? = null
    lateinit var mCallBack: OnActionCallBack
    /**
     * Order matters: content is set before initView so its views can be found, and the presenter
     * exists before views use it.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(layoutId)
        initPresenter()
        initView()
    }

    /**
     * get layout id
     *
     * @return id
     */
    abstract val layoutId: Int

    /**
     * init presenter for dialog
     */
    abstract fun initPresenter()

    /**
     * init view dialog
     */
    abstract fun initView()
    fun setTransparentBG() {
        window?.setBackgroundDrawableResource(android.R.color.transparent)
    }
}
