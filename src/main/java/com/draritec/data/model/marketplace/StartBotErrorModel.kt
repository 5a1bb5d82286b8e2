/*
 * Parcelable error response with a status, a success flag, per-field messages in StartBotErrors,
 * and one commonError string; every field may be null.
 */
package com.draritec.data.model.marketplace

import android.os.Parcelable

import com.google.gson.annotations.SerializedName

import kotlinx.parcelize.Parcelize

@Parcelize
data class StartBotErrorModel(
    @SerializedName("status")
    val status: String?,
    @SerializedName("success")
    val success: Boolean?,
    @SerializedName("errors")
    val errors: StartBotErrors?,
    @SerializedName("commonError")
    val commonError: String?
): Parcelable
