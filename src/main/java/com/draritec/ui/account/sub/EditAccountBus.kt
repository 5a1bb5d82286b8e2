/*
 * Keeps a process-wide list of callbacks and hands a changed profile to each one in subscription
 * order; entries stay until they are unsubscribed or destroy runs.
 */
package com.draritec.ui.account.sub

import com.draritec.data.model.ProfileResponse

object EditAccountBus {
    private val listeners = mutableListOf<AccountEditCallback>()

    /**
     * The backing store is a list, so subscribing one callback twice makes it receive every update
     * twice.
     */
    fun subscribe(callback: AccountEditCallback) = listeners.add(callback)

    fun unsubscribe(callback: AccountEditCallback) = listeners.remove(callback)

    fun update(profile: ProfileResponse) {
        listeners.forEach {
            update(it, profile)
        }
    }

    fun destroy() {
        listeners.clear()
    }

    private fun update(callback: AccountEditCallback, profile: ProfileResponse) {
        callback.onAccount(profile)
    }
}
