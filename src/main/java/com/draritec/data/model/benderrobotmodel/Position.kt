/*
 * Pairs a decimal amount with a robot id and a nested Coin, and parcels them in that order. value
 * travels through Java serialization instead of a presence flag. The other two fields use flags,
 * and both the constructor and writeToParcel must keep this sequence.
 */
package com.draritec.data.model.benderrobotmodel

import android.os.Parcel
import android.os.Parcelable
import java.math.BigDecimal

data class Position(
    val value: BigDecimal?,
    val robotId: Int?,
    val coin: Coin?
) : Parcelable {
    /**
     * readSerializable returns null when null was written, so the nullable BigDecimal cast covers
     * an absent value without a flag.
     */
    constructor(parcel: Parcel) : this(
        parcel.readSerializable() as BigDecimal?,
        if (parcel.readInt() == 0) null else parcel.readInt(),
        if (parcel.readInt() == 0) null else Coin.CREATOR.createFromParcel(parcel)
    )

    // Nullable fields after value are preceded by a presence flag (1 = present, 0 = null)
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeSerializable(value)
        robotId?.let { parcel.writeInt(1); parcel.writeInt(it) } ?: parcel.writeInt(0)
        coin?.let { parcel.writeInt(1); it.writeToParcel(parcel, flags) } ?: parcel.writeInt(0)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<Position> {
        override fun createFromParcel(parcel: Parcel): Position = Position(parcel)
        override fun newArray(size: Int): Array<Position?> = arrayOfNulls(size)
    }
}
