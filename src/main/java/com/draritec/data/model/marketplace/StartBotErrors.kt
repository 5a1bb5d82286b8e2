/*
 * Holds error messages under the same keys as StartBotBody's fields. Each key maps to a list, so
 * one field can carry several messages.
 */
package com.draritec.data.model.marketplace

import android.os.Parcelable

import com.google.gson.annotations.SerializedName

import kotlinx.parcelize.Parcelize

@Parcelize
data class StartBotErrors(
    @SerializedName("volume")
    val volume: List<String>? = null,
    @SerializedName("access_id")
    val access_id: List<String>? = null,
    @SerializedName("leverage")
    val leverage: List<String>? = null,
    @SerializedName("id")
    val id: List<String>? = null
): Parcelable
