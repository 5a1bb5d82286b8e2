/*
 * Maps the status codes "0" to "3" to bot states through their serialized names.
 */
package com.draritec.data.model

import com.google.gson.annotations.SerializedName

enum class BenderBotStatus {
    @SerializedName("1") ACTIVE,
    @SerializedName("2") ACTIVATING,
    /**
     * Ordinal differs from code: INACTIVE is "0" but has ordinal 2.
     */
    @SerializedName("0") INACTIVE,
    @SerializedName("3") DEACTIVATING,
}
