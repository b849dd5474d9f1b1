/*
 * Holds one view reference between attachView and detachView. getView returns null when detached,
 * and checkViewAttached throws ViewNotAttachedException in that state, so a presenter can stop
 * before touching a missing view.
 */
package com.priberio.videoringtone.ui.base

open class BasePresenter<V : IBaseView> : IBasePresenter<V> {
    private var mView: V? = null
    override fun attachView(view: V) {
        mView = view
    }

    override fun detachView() {
        if (mView != null) {
            mView = null
        }
    }

    override val isViewAttached: Boolean
        get() = mView != null

    fun getView(): V? {
        return mView
    }

    @Throws(Throwable::class)
    fun checkViewAttached() {
        if (!isViewAttached) {
            throw ViewNotAttachedException()
        }
    }

    class ViewNotAttachedException : RuntimeException("Please call Presenter.attachView(view) before requesting data to the Presenter")
}
