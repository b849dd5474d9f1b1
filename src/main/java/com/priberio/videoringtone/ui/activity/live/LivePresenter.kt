package com.priberio.videoringtone.ui.activity.live

import android.util.Log
import com.priberio.videoringtone.network.BaseApi
import com.priberio.videoringtone.ui.base.BasePresenter
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject

class LivePresenter @Inject constructor (
    val api: BaseApi


) : BasePresenter<LiveContract.View>() , LiveContract.Presenter {
    /**
     * Network work runs on the io scheduler and the result is delivered on the main thread so the
     * view can touch its widgets. A failure is logged and shown by the view.
     */
    override fun getCategoryFromApi() {
        api.listCategory()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy (
                onError = {
                    Log.e("ko","${it.message}")
                    getView()?.showError(it.message.toString())
                },
                onSuccess = {
                    getView()!!.onCategorisReady(it)
                }
            )


    }
}
