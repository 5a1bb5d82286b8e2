/*
 * Keeps one shared list of DealCallback listeners and forwards each notified deal to all of them,
 * in subscription order.
 */
package com.draritec.data.repository

import com.draritec.data.model.DealFullResponse

object DealsCallbackHelper {
    private var callbacks: MutableList<DealCallback> = mutableListOf()
    fun subscribe(callback: DealCallback) {
        // Duplicates are kept: subscribing twice delivers each deal twice, and unsubscribe removes
        // only the first match.
        callbacks.add(callback)
    }
    fun unsubscribe(callback: DealCallback) {
        callbacks.remove(callback)
    }
    fun notify(deal: DealFullResponse) {
        // Callbacks must not subscribe or unsubscribe inside onDealChanged, because changing the
        // list during this loop throws ConcurrentModificationException.
        for (callback in callbacks) {
            callback.onDealChanged(deal)
        }
    }
}
