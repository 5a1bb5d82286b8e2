/*
 * Sends edits to the username, email or password to the profile repository and reports the outcome
 * through the EditAccountView state. All three methods build the same Rx chain: the request, then
 * addSchedulers, with loading shown on subscribe and hidden after success or error. On success the
 * chain calls onEdit and then showContent, and on failure it calls handleError. Each subscription
 * is added to the disposable inherited from BasePresenter.
 */
package com.draritec.ui.account.sub.sub

import com.arellomobile.mvp.InjectViewState
import com.draritec.addSchedulers
import com.draritec.data.repository.ProfileRepositoryProvider
import com.draritec.ui.base.BasePresenter
import io.reactivex.rxkotlin.plusAssign

@InjectViewState
open class EditAccountPresenter : BasePresenter<EditAccountView>() {
    fun editName(name: String) {
        disposable += ProfileRepositoryProvider.instance.editUsername(name)
                .addSchedulers()
                .doOnSubscribe { viewState.showLoading() }
                .doAfterTerminate { viewState.hideLoading() }
                .subscribe({
                    // A null result skips onEdit but still reaches the showContent call below.
                    it?.let {
                        viewState.onEdit(it)
                    }

                    viewState.showContent()
                }) {
                    // Failures go to handleError from BasePresenter; doAfterTerminate above still
                    // hides the loading state on this path.
                    handleError(it)
                }
    }

    fun editEmail(email: String) {
        disposable += ProfileRepositoryProvider.instance.editEmail(email)
                .addSchedulers()
                .doOnSubscribe { viewState.showLoading() }
                .doAfterTerminate { viewState.hideLoading() }
                .subscribe({
                    it?.let {
                        viewState.onEdit(it)
                    }

                    viewState.showContent()
                }) {
                    handleError(it)
                }
    }

    fun editPassword(old: String, new: String) {
        disposable += ProfileRepositoryProvider.instance.editPassword(old, new)
                .addSchedulers()
                .doOnSubscribe { viewState.showLoading() }
                .doAfterTerminate { viewState.hideLoading() }
                .subscribe({
                    it?.let {
                        viewState.onEdit(it)
                    }

                    viewState.showContent()
                }) {
                    handleError(it)
                }
    }
}
