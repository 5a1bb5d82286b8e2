/*
 * Carries four optional message strings and parcels them as plain strings in declaration order; no
 * presence markers are needed because writeString and readString carry null themselves.
 */
package com.draritec.data.model.bot

import android.os.Parcel
import android.os.Parcelable

data class TradingViewWebHookMessages(
    val start: String?,
    val lastCycle: String?,
    val stop: String?,
    val stopAndClose: String?
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(start)
        parcel.writeString(lastCycle)
        parcel.writeString(stop)
        parcel.writeString(stopAndClose)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<TradingViewWebHookMessages> {
        override fun createFromParcel(parcel: Parcel): TradingViewWebHookMessages {
            // The reads must stay in the same order as the writes, because all four are strings
            // and swapping two would silently swap the messages.
            return TradingViewWebHookMessages(
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString())
        }

        override fun newArray(size: Int): Array<TradingViewWebHookMessages?> {
            return arrayOfNulls(size)
        }
    }
}
