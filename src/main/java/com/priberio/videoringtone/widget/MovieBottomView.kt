/*
 * Inflates a bar with two buttons and forwards each button's clicks to one registered
 * MovieBottomCallback. Until setCallback is called, clicks do nothing.
 */
package com.priberio.videoringtone.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import com.priberio.videoringtone.R

/**
 * Bottom bar of the slideshow screen: "Transfer" opens the transition menu, "Next" saves.
 */
class MovieBottomView(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {
    /**
     * Null until setCallback is called. The click listeners read it at click time, so a callback
     * set after inflation still takes effect.
     */
    private var mCallback: MovieBottomCallback? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.view_movie_bottom, this)
        findViewById<View>(R.id.movie_transfer).setOnClickListener { mCallback?.onTransferClick() }
        findViewById<View>(R.id.movie_next).setOnClickListener { mCallback?.onNextClick() }
    }

    fun setCallback(callback: MovieBottomCallback) {
        mCallback = callback
    }

    interface MovieBottomCallback {
        fun onTransferClick()
        fun onNextClick()
    }
}
