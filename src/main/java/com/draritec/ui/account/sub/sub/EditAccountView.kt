/*
 * View contract that adds onEdit, which receives the profile returned after an edit.
 */
package com.draritec.ui.account.sub.sub

import com.draritec.data.model.ProfileResponse
import com.draritec.ui.base.BaseView

interface EditAccountView : BaseView {
    fun onEdit(profile: ProfileResponse)
}
