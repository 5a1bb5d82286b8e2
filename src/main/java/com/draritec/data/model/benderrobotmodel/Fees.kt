/*
 * Holds maker and taker percentages as nullable doubles and flattens them into an Android Parcel
 * so they can be passed between components. The Parcel constructor must read fields in exactly the
 * order writeToParcel writes them.
 */
package com.draritec.data.model.benderrobotmodel

import android.os.Parcel
import android.os.Parcelable

data class Fees(
    val makerPercent: Double?,
    val takerPercent: Double?
) : Parcelable {
    /**
     * Reads the flag and value for makerPercent before takerPercent. A 0 flag consumes no double,
     * so a skipped or swapped read shifts every later value.
     */
    constructor(parcel: Parcel) : this(
        if (parcel.readInt() == 0) null else parcel.readDouble(),
        if (parcel.readInt() == 0) null else parcel.readDouble()
    ) {
    }

    // Each nullable field is preceded by a presence flag (1 = present, 0 = null)
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        makerPercent?.let { parcel.writeInt(1); parcel.writeDouble(it) } ?: parcel.writeInt(0)
        takerPercent?.let { parcel.writeInt(1); parcel.writeDouble(it) } ?: parcel.writeInt(0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Fees> {
        override fun createFromParcel(parcel: Parcel): Fees = Fees(parcel)
        override fun newArray(size: Int): Array<Fees?> = arrayOfNulls(size)
    }
}
