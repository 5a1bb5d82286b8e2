/*
 * Presenter for the password screen; edit passes the old and then the new password, in that order,
 * to the inherited editPassword.
 */
package com.draritec.ui.account.sub.sub.password

import com.arellomobile.mvp.InjectViewState
import com.draritec.ui.account.sub.sub.EditAccountPresenter

@InjectViewState
class EditPasswordPresenter : EditAccountPresenter() {

    fun edit(
        old: String,
        new: String
    ) {
        editPassword(old, new)
    }

}
