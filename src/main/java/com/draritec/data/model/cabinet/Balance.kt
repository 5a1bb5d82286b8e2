/*
 * Holds a BTC string, a USD number and a keyed map of ByAccessItem values, with Gson names
 * matching the JSON keys, and parcels them for Android. The nullable USD and the nullable map are
 * each preceded by a presence int, and the map is written as a count followed by key and value
 * pairs.
 */
package com.draritec.data.model.cabinet

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class Balance(
    @SerializedName("BTC")
    val btc: String?,
    @SerializedName("USD")
    val usd: Double?,
    @SerializedName("byAccess")
    val byAccess: Map<String, ByAccessItem>?
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(btc)
        if (usd != null) {
            parcel.writeInt(1)
            parcel.writeDouble(usd)
        } else {
            parcel.writeInt(0)
        }
        if (byAccess != null) {
            parcel.writeInt(1)
            // The count comes first so the reader knows how many pairs follow; for example, two
            // entries give 1, 2, key, item, key, item.
            parcel.writeInt(byAccess.size)
            for ((key, value) in byAccess) {
                parcel.writeString(key)
                value.writeToParcel(parcel, flags)
            }
        } else {
            parcel.writeInt(0)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Balance> {
        override fun createFromParcel(parcel: Parcel): Balance {
            val btc = parcel.readString()
            val usd = if (parcel.readInt() != 0) parcel.readDouble() else null
            val byAccess = if (parcel.readInt() != 0) {
                val size = parcel.readInt()
                // LinkedHashMap keeps the pairs in parcel order, which is the iteration order of
                // the map that was written.
                val map = LinkedHashMap<String?, ByAccessItem>(size)
                for (i in 0 until size) {
                    val key = parcel.readString()
                    val value = ByAccessItem.createFromParcel(parcel)
                    map[key] = value
                }
                @Suppress("UNCHECKED_CAST")
                map as Map<String, ByAccessItem>
            } else null
            return Balance(btc, usd, byAccess)
        }

        override fun newArray(size: Int): Array<Balance?> {
            return arrayOfNulls(size)
        }
    }
}
