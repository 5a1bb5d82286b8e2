/*
 * Gson model pairing an access_id with its list of balance dynamics entries; either may be null.
 */
package com.draritec.data.model

import com.google.gson.annotations.SerializedName

class AccessBalanceDynamicsResponse(
    @SerializedName("access_id")
    val accessId: Long?,
    @SerializedName("balance_dynamics")
    val balanceDynamics: List<BalanceDynamicsResponse>?
)
