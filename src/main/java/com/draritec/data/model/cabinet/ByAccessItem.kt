/*
 * Holds three optional strings used as the values of Balance.byAccess, with Gson names matching
 * the JSON keys, and parcels them as strings in declaration order.
 */
package com.draritec.data.model.cabinet

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class ByAccessItem(
    @SerializedName("access_id")
    val access_id: String?,
    @SerializedName("BTC")
    val btc: String?,
    @SerializedName("USD")
    val usd: String?
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(access_id)
        parcel.writeString(btc)
        parcel.writeString(usd)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ByAccessItem> {
        override fun createFromParcel(parcel: Parcel): ByAccessItem {
            // Arguments are read left to right, which matches the write order of access_id, btc,
            // then usd.
            return ByAccessItem(parcel.readString(), parcel.readString(), parcel.readString())
        }

        override fun newArray(size: Int): Array<ByAccessItem?> {
            return arrayOfNulls(size)
        }
    }
}
