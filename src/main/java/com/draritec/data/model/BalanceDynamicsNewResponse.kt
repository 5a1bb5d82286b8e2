/*
 * Holds two series, data_btc and data_usd, each a list of string rows left unparsed.
 */
package com.draritec.data.model

import com.google.gson.annotations.SerializedName

class BalanceDynamicsNewResponse(
    @SerializedName("data_btc")
    val data_btc: List<List<String>>,
    @SerializedName("data_usd")
    val data_usd: List<List<String>>
)
