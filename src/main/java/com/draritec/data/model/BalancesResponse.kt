/*
 * Groups one access's balances with its exchange and title, with access_id mapped to accessId.
 */
package com.draritec.data.model

import com.google.gson.annotations.SerializedName

class BalancesResponse(
    @SerializedName("access_id")
    val accessId: Long?,
    val exchange: String?,
    val title: String?,
    val balances: List<BalanceResponse>?
)
