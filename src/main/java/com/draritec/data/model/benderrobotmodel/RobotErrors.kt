/*
 * Parcels three nullable string lists, which the Parcel constructor reads back in the order
 * writeToParcel writes them.
 */
package com.draritec.data.model.benderrobotmodel

import android.os.Parcel
import android.os.Parcelable

class RobotErrors(
    val extraOrderVolume: List<String>?,
    val firstOrderVolume: List<String>?,
    val accessId: List<String>?
) : Parcelable {
    /**
     * createStringArrayList returns null for a list written as null, so no presence int is needed;
     * reordering these reads would put one list's contents into another field.
     */
    constructor(parcel: Parcel) : this(
        parcel.createStringArrayList(),
        parcel.createStringArrayList(),
        parcel.createStringArrayList()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeStringList(extraOrderVolume)
        parcel.writeStringList(firstOrderVolume)
        parcel.writeStringList(accessId)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<RobotErrors> {
        override fun createFromParcel(parcel: Parcel): RobotErrors {
            return RobotErrors(parcel)
        }

        override fun newArray(size: Int): Array<RobotErrors?> {
            return arrayOfNulls(size)
        }
    }
}
