/*
 * Parcels a coin's optional id plus three strings. The id gets a presence marker, while the
 * strings rely on writeString's own null handling. The private constructor reads them back in the
 * same order.
 */
package com.draritec.data.model.bot

import android.os.Parcel
import android.os.Parcelable

data class RobotCoin(
    val id                          : Int?,
    val base_ticker_symbol          : String?,
    val additional_ticker_symbols   : String?,
    val icon                        : String?
) : Parcelable {
    companion object CREATOR : Parcelable.Creator<RobotCoin> {
        override fun createFromParcel(parcel: Parcel): RobotCoin {
            return RobotCoin(parcel)
        }

        override fun newArray(size: Int): Array<RobotCoin?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    private constructor(parcel: Parcel): this(
        if (parcel.readInt() == 0) null else parcel.readInt(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString()
    )

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // A null id is written as a single 0; otherwise a 1 marker followed by the id
        val parcelInt = if (id == null) {
            0
        } else {
            dest.writeInt(1)
            id
        }
        dest.writeInt(parcelInt)
        dest.writeString(base_ticker_symbol)
        dest.writeString(additional_ticker_symbols)
        dest.writeString(icon)
    }
}
