/*
 * Parcelable request body that Gson maps to the JSON keys id, access_id, volume and leverage;
 * every field starts null and is mutable.
 */
package com.draritec.data.model.marketplace

import android.os.Parcelable

import com.google.gson.annotations.SerializedName

import kotlinx.parcelize.Parcelize

import java.math.BigDecimal

/**
 * Volume is a BigDecimal, so decimal amounts keep their exact digits.
 */
@Parcelize
data class StartBotBody(
    @SerializedName("id")
    var id: Int? = null,
    @SerializedName("access_id")
    var access_id: Int? = null,
    @SerializedName("volume")
    var volume: BigDecimal? = null,
    @SerializedName("leverage")
    var leverage: Int? = null
): Parcelable
