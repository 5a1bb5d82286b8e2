/*
 * Listener that DealsCallbackHelper calls with each changed deal.
 */
package com.draritec.data.repository

import com.draritec.data.model.DealFullResponse

interface DealCallback {
    fun onDealChanged(deal: DealFullResponse)
}
