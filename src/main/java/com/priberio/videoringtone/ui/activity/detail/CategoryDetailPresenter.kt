package com.priberio.videoringtone.ui.activity.detail

import com.priberio.videoringtone.network.BaseApi
import com.priberio.videoringtone.ui.base.BasePresenter
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject

class CategoryDetailPresenter @Inject constructor(val api: BaseApi) :
    BasePresenter<CategoryDetailContract.View>(),
    CategoryDetailContract.Presenter {
    /**
     * The request runs on the io scheduler and the result is delivered on the main thread. A
     * failure is printed and shown by the view. The success path calls getView()!!, which throws
     * if the view was detached before the response.
     */
    override fun getCategoryDetailFromApi(type: String) {
        api.listCategoryDetail(type).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy(onError = {
                it.printStackTrace()
                getView()?.showError(it.message.toString())
            }, onSuccess = {
                getView()!!.onCategorisDetailReady(it)
            })
    }
}
