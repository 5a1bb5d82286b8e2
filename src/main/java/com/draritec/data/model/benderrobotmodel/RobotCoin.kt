/*
 * Moves a coin's id, ticker strings and icon across Android Parcels, with the Parcel constructor
 * reading in writeToParcel's order, so the two must change together.
 */
package com.draritec.data.model.benderrobotmodel

import android.os.Parcel
import android.os.Parcelable

data class RobotCoin(
    val id: Int?,
    val base_ticker_symbol: String?,
    val additional_ticker_symbols: String?,
    val icon: String?
) : Parcelable {
    /**
     * Only id needs a presence int, because readString and writeString already carry null strings;
     * a null id is written as a single 0.
     */
    constructor(parcel: Parcel) : this(
        if (parcel.readInt() == 0) null else parcel.readInt(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if (id == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(id)
        }
        parcel.writeString(base_ticker_symbol)
        parcel.writeString(additional_ticker_symbols)
        parcel.writeString(icon)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<RobotCoin> {
        override fun createFromParcel(parcel: Parcel): RobotCoin {
            return RobotCoin(parcel)
        }

        override fun newArray(size: Int): Array<RobotCoin?> {
            return arrayOfNulls(size)
        }
    }
}
