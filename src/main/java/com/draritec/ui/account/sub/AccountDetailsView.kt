/*
 * View contract for showing a user's account fields, each passed in as a string.
 */
package com.draritec.ui.account.sub

import com.draritec.ui.base.BaseView

interface AccountDetailsView : BaseView {
    fun showUsername(username: String)
    fun showEmail(email: String)
    fun showRegistrationDate(date: String)
    fun showPassword(pass: String)
}
