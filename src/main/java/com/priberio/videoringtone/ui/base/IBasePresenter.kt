/*
 * Contract for presenters that attach to and detach from a view.
 */
package com.priberio.videoringtone.ui.base

interface IBasePresenter<V : IBaseView> {
    fun attachView(view: V)
    fun detachView()
    val isViewAttached: Boolean
}
