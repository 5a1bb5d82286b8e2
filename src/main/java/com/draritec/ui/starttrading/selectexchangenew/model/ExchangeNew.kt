/*
 * Holds an exchange's name, linked flag and id and converts them to and from an Android Parcel.
 * The name is written directly. Linked and id are each written as a presence int, then the value
 * only when it is present.
 */
package com.draritec.ui.starttrading.selectexchangenew.model

import android.os.Parcel
import android.os.Parcelable

data class ExchangeNew(
    val name: String?,
    val linked: Boolean?,
    val id: Int?
) : Parcelable {
    /**
     * Reads in the order writeToParcel writes. For linked and id, a presence int of 0 yields null
     * and skips the value read. So a parcel written with linked=true and id=5 holds name, 1, 1, 1,
     * 5.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        if (parcel.readInt() == 0) null else parcel.readInt() != 0,
        if (parcel.readInt() == 0) null else parcel.readInt()
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
        parcel.writeInt(if (linked == null) 0 else 1)
        linked?.let { parcel.writeInt(if (it) 1 else 0) }
        parcel.writeInt(if (id == null) 0 else 1)
        id?.let { parcel.writeInt(it) }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ExchangeNew> {
        override fun createFromParcel(parcel: Parcel): ExchangeNew {
            return ExchangeNew(parcel)
        }

        override fun newArray(size: Int): Array<ExchangeNew?> {
            return arrayOfNulls(size)
        }
    }
}
