/*
 * Receives the profile that EditAccountBus passes to each subscriber on update.
 */
package com.draritec.ui.account.sub

import com.draritec.data.model.ProfileResponse

interface AccountEditCallback {
    fun onAccount(profile: ProfileResponse)
}
