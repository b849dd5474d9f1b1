/*
 * Presenter bound to AllLiveContract.View, created through its Inject constructor with a Context;
 * all its behavior comes from BasePresenter.
 */
package com.priberio.videoringtone.ui.activity.all

import android.content.Context

import com.priberio.videoringtone.ui.base.BasePresenter

import javax.inject.Inject

class AllLivePresenter @Inject constructor(
    context: Context
) : BasePresenter<AllLiveContract.View>(), AllLiveContract.Presenter
