/*
 * Holds five nullable BaseItem settings whose JSON keys, given by @SerializedName, match the
 * property names exactly, so renaming a property leaves Gson mapping unchanged.
 */
package com.draritec.data.model.marketplace.botsettings

import android.os.Parcelable

import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

@Parcelize
data class TvWebHooksExtra(
    @SerializedName("isDealStartOnTradingViewWebHook")
    var isDealStartOnTradingViewWebHook: BaseItem?,

    @SerializedName("isDealStopOnTradingViewWebHook")
    var isDealStopOnTradingViewWebHook: BaseItem?,

    @SerializedName("isDealStopAndCloseOnTradingViewWebHook")
    var isDealStopAndCloseOnTradingViewWebHook: BaseItem?,

    @SerializedName("isDealLastCycleOnTradingViewWebHook")
    var isDealLastCycleOnTradingViewWebHook: BaseItem?,

    @SerializedName("restart")
    var restart: BaseItem?

) : Parcelable {
    companion object
}
