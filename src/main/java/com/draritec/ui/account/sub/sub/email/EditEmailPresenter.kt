/*
 * Presenter for the email screen; edit passes the typed address unchanged to the inherited
 * editEmail.
 */
package com.draritec.ui.account.sub.sub.email

import com.arellomobile.mvp.InjectViewState
import com.draritec.ui.account.sub.sub.EditAccountPresenter

@InjectViewState
class EditEmailPresenter : EditAccountPresenter() {

    fun edit(email: String) {
        editEmail(email)
    }

}
