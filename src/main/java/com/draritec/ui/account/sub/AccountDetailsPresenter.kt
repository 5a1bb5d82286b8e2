/*
 * Loads the profile once when the first view attaches and pushes each present field into the view
 * state, with a loading indicator for the duration of the request. update runs incoming profiles
 * from edit screens through the same updateState path, so fetched and edited data are shown the
 * same way.
 */
package com.draritec.ui.account.sub

import com.arellomobile.mvp.InjectViewState
import com.draritec.addSchedulers
import com.draritec.data.model.ProfileResponse
import com.draritec.data.repository.ProfileRepositoryProvider
import com.draritec.data.util.Prefs
import com.draritec.ui.base.BasePresenter
import io.reactivex.rxkotlin.plusAssign
import java.text.DateFormat
import java.util.Date
import java.util.Locale

@InjectViewState
class AccountDetailsPresenter : BasePresenter<AccountDetailsView>() {
    override fun onFirstViewAttach() {
        super.onFirstViewAttach()

        disposable += ProfileRepositoryProvider.getInstance().getProfile()
                .addSchedulers()
                .doOnSubscribe { viewState.showLoading() }
                .doAfterTerminate { viewState.hideLoading() }
                .subscribe({
                    // A null result is ignored, which leaves the view in its loading-finished
                    // state without content.
                    it?.let { updateState(it) }
                }, {
                    handleError(it)
                })
    }

    private fun updateState(data: ProfileResponse) {
        val dateFormat = DateFormat.getDateInstance(DateFormat.LONG, Locale.US)
        data.email?.run {
            viewState.showEmail(this)
        }
        data.username?.run {
            viewState.showUsername(this)
        }
        // A fixed mask is always shown; the profile's password is never read.
        viewState.showPassword("******")
        data.created?.run {
            // created is treated as seconds since the epoch, so toLong() times 1000 gives the
            // milliseconds Date expects, for example 1500000000 becomes 1500000000000.
            val date = dateFormat.format(Date(this.toLong() * 1000))
            viewState.showRegistrationDate(date)
        }
        viewState.showContent()
        // Each update also stores the profile id in Prefs when it is present.
        data.id?.run { Prefs().setProfileId(this) }
    }

    fun update(profile: ProfileResponse) {
        updateState(profile)
    }
}
