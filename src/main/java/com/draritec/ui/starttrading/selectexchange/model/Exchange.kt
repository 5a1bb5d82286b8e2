/*
 * Holds an exchange name and an optional linked flag, and sends them through a Parcel as a string
 * followed by one flag byte, read back in the same order.
 */
package com.draritec.ui.starttrading.selectexchange.model

import android.os.Parcel
import android.os.Parcelable

data class Exchange(
    val name: String?,
    val linked: Boolean?
): Parcelable {
    /**
     * A null linked flag is written as 0, so after a round trip it comes back as false rather than
     * null.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readByte() != 0.toByte()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
        // Always write the flag byte so the reading constructor stays aligned
        parcel.writeByte(if (linked == true) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Exchange> {
        override fun createFromParcel(parcel: Parcel): Exchange {
            return Exchange(parcel)
        }

        override fun newArray(size: Int): Array<Exchange?> {
            return arrayOfNulls(size)
        }
    }
}
