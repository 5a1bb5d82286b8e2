/*
 * Screen contract: the base view calls plus setAccount, which hands over the created account's id
 * and credentials.
 */
package com.draritec.ui.starttrading.accountcreated

import com.draritec.ui.base.BaseView

interface AccountCreatedView : BaseView {

    fun setAccount(access_id: Int,
                   email: String,
                   password: String,
                   key_2fa: String,
                   backup_code: String)
}
