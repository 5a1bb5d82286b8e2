/*
 * Bot types, each read by Gson from its lowercase JSON name.
 */
package com.draritec.data.model.marketplace

import com.google.gson.annotations.SerializedName

enum class StartBotType {
    @SerializedName("dcaf") DCAF,
    @SerializedName("grid") GRID,
    @SerializedName("dca") DCA,
}
