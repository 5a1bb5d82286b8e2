/*
 * Carries maker and taker percentages through an Android Parcel. writeToParcel writes each field
 * in declaration order as an int presence marker (0 for null, 1 otherwise) followed by the double,
 * and the private Parcel constructor reads the same sequence back through CREATOR.
 */
package com.draritec.data.model.bot

import android.os.Parcel
import android.os.Parcelable

data class Fees(
    val makerPercent: Double?,
    val takerPercent: Double?
) : Parcelable {
    companion object CREATOR : Parcelable.Creator<Fees> {
        override fun createFromParcel(parcel: Parcel): Fees {
            return Fees(parcel)
        }

        override fun newArray(size: Int): Array<Fees?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Kotlin evaluates these arguments left to right, so each marker is read just before its own
     * double. Reordering the lines would misalign every later read.
     */
    private constructor(parcel: Parcel): this(
        if (parcel.readInt() == 0) null else parcel.readDouble(),
        if (parcel.readInt() == 0) null else parcel.readDouble()
    )

    override fun writeToParcel(dest: Parcel, flags: Int) =
        dest.run {
            if (makerPercent == null) {
                writeInt(0)
            } else {
                writeInt(1)
                writeDouble(makerPercent)
            }
            if (takerPercent == null) {
                writeInt(0)
            } else {
                writeInt(1)
                writeDouble(takerPercent)
            }
        }
}
