/*
 * Display commands presenters send, covering loading, content, and error states.
 */
package com.draritec.ui.base

import com.arellomobile.mvp.MvpView

interface BaseView : MvpView {
    fun showLoading()
    fun showLoadingWoHideContent()
    fun hideLoading()
    fun showError(error: String)
    fun showError(error: Int)
    fun showContent()
    fun showDialogError(error: String)
}
