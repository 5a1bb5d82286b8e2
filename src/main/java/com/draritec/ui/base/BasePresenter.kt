/*
 * Base presenter that owns the Rx subscriptions of a screen and disposes them in `onDestroy`. It
 * turns thrown errors into the string messages that `BaseController.showError` recognises.
 */
package com.draritec.ui.base

import android.util.MalformedJsonException

import com.arellomobile.mvp.MvpPresenter
import com.draritec.R
import com.draritec.asString
import com.draritec.data.exception.ApiException

import io.reactivex.disposables.CompositeDisposable

import java.io.IOException
import java.net.SocketTimeoutException

abstract class BasePresenter<T : BaseView> : MvpPresenter<T>() {
    /**
     * Subclasses add their subscriptions here so they end with the presenter.
     */
    protected val disposable = CompositeDisposable()

    override fun onDestroy() {
        super.onDestroy()
        if (!disposable.isDisposed) {
            disposable.dispose()
        }
    }


    protected open fun handleError(error: Throwable) {
        // An `ApiException` with a null message shows nothing. `MalformedJsonException` is an
        // `IOException`, so it is checked inside that branch.
        when (error) {
            is ApiException -> error.message?.let { viewState.showError(it) }
            // SocketTimeoutException is an IOException, so it has to be matched first
            is SocketTimeoutException -> viewState.showError(asString(R.string.time_out_error))
            is IOException -> when (error) {
                is MalformedJsonException -> viewState.showError(asString(R.string.something_error))
                else -> {
                    viewState.showError(asString(R.string.network_error))
                }
            }
            else -> viewState.showError(asString(R.string.something_error))
        }
    }
}
