/*
 * Wraps one non-null URL so it can pass through a Parcel as a single string.
 */
package com.draritec.data.model

import android.os.Parcel
import android.os.Parcelable

data class TradingViewLink(
    val url: String
) : Parcelable {
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(url)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<TradingViewLink> {
        override fun createFromParcel(parcel: Parcel): TradingViewLink {
            // The assertion throws if the parcel holds a null string here.
            return TradingViewLink(parcel.readString()!!)
        }

        override fun newArray(size: Int): Array<TradingViewLink?> {
            return arrayOfNulls(size)
        }
    }

}
