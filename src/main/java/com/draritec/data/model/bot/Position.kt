/*
 * Parcels a BigDecimal amount, a robot id and an optional Coin, in that order, and the private
 * constructor reads them back in the same sequence.
 */
package com.draritec.data.model.bot

import android.os.Parcel
import android.os.Parcelable
import java.math.BigDecimal

data class Position(
    val value   : BigDecimal?,
    val robotId : Int?,
    val coin    : Coin?
) : Parcelable {

    companion object CREATOR : Parcelable.Creator<Position> {
        override fun createFromParcel(parcel: Parcel): Position {
            return Position(parcel)
        }

        override fun newArray(size: Int): Array<Position?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    private constructor(parcel: Parcel): this(
        parcel.readSerializable() as BigDecimal?,
        if (parcel.readInt() == 0) null else parcel.readInt(),
        if (parcel.readInt() == 0) null else Coin.CREATOR.createFromParcel(parcel)
    )

    override fun writeToParcel(dest: Parcel, flags: Int) =
        dest.run {
            writeSerializable(value)
            if (robotId == null) {
                writeInt(0)
            } else {
                writeInt(1)
                writeInt(robotId)
            }

            if (coin == null) {
                writeInt(0)
            } else {
                writeInt(1)
                coin.writeToParcel(this, flags)
            }
        }
}
