/*
 * Parcels a nullable on flag and a name; TaIndicators nests it inline, and the Parcel constructor
 * must mirror writeToParcel's order.
 */
package com.draritec.data.model.benderrobotmodel

import android.os.Parcel
import android.os.Parcelable

data class TaIndicatorModel(
    val on: Boolean?,
    val name: String?,
) : Parcelable {

    /**
     * The flag is 0 for null, or 1 followed by 1 or 0 for true or false; the name string follows.
     */
    constructor(parcel: Parcel) : this(
        if (parcel.readInt() == 0) null else parcel.readInt() != 0,
        parcel.readString(),
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if (on == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(if (on) 1 else 0)
        }

        // The name is written after the flag ints, matching where the constructor reads it.
        parcel.writeString(name)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<TaIndicatorModel> {
        override fun createFromParcel(parcel: Parcel): TaIndicatorModel {
            return TaIndicatorModel(parcel)
        }

        override fun newArray(size: Int): Array<TaIndicatorModel?> {
            return arrayOfNulls(size)
        }
    }

}
