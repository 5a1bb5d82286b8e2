/*
 * Forwards the entered name to editName, which it inherits from EditAccountPresenter.
 */
package com.draritec.ui.account.sub.sub.username

import com.arellomobile.mvp.InjectViewState
import com.draritec.ui.account.sub.sub.EditAccountPresenter

@InjectViewState
class EditNamePresenter : EditAccountPresenter() {

    fun edit(name: String) {
        editName(name)
    }
}
