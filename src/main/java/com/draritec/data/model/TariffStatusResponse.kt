/*
 * Carries a tariff id and title that can be passed through an Android Parcel; writeToParcel and
 * the Parcel constructor must keep the same field order.
 */
package com.draritec.data.model

import android.os.Parcel
import android.os.Parcelable

class TariffStatusResponse(
    val id: Long?,
    val title: String?
) : Parcelable {
    /**
     * Reads fields in the order they are written, so an id that was null comes back as 0, not
     * null.
     */
    constructor(parcel: Parcel) : this(
        parcel.readLong(),
        parcel.readString()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // The reader always expects a long first, so one is written even when id is missing
        parcel.writeLong(id ?: 0L)
        parcel.writeString(title)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<TariffStatusResponse> {
        override fun createFromParcel(parcel: Parcel): TariffStatusResponse {
            return TariffStatusResponse(parcel)
        }

        override fun newArray(size: Int): Array<TariffStatusResponse?> {
            return arrayOfNulls(size)
        }
    }
}
