/*
 * Loading and error display calls shared by activities, fragments and presenters.
 */
package com.priberio.videoringtone.ui.base

interface IBaseView {
    fun showLoading(status: String)
    fun hideLoading()
    fun showError(errorMessage: String)
    fun showError(errorId: Int)
}
