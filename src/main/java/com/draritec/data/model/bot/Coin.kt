/*
 * Parcels a coin's id and ticker, with the id guarded by a presence flag so that a null id
 * survives the round trip.
 */
package com.draritec.data.model.bot

import android.os.Parcel
import android.os.Parcelable

data class Coin(
    val id: Int?,
    val ticker: String?
): Parcelable {
    constructor(parcel: Parcel) : this(
    if (parcel.readInt() == 0) null else parcel.readInt(),
    parcel.readString()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Writes 1 and then the id, or just 0 for null. The constructor reads this flag before
        // deciding whether a second Int follows.
        parcel.writeInt(if (id==null) 0 else 1)
        if (id != null) parcel.writeInt(id)
        parcel.writeString(ticker)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Coin> {
        override fun createFromParcel(parcel: Parcel): Coin {
            return Coin(parcel)
        }

        override fun newArray(size: Int): Array<Coin?> {
            return arrayOfNulls(size)
        }
    }
}
