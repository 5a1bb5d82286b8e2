/*
 * Carries an invested volume amount with its currency and can pass through a Parcel. The amount is
 * written as its decimal string, so the parcel layout is two nullable strings, volume first and
 * then currency.
 */
package com.draritec.data.model

import android.os.Parcel
import android.os.Parcelable
import java.math.BigDecimal

class InvestedVolumeResponse(val volume: BigDecimal?, val currency: String?) : Parcelable {

    /**
     * A null string becomes a null volume; otherwise the BigDecimal is rebuilt from its exact
     * text, so a value like 1.50 keeps its scale.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()?.let { BigDecimal(it) },
        parcel.readString()
    ) {
    }

    /**
     * Keep this order in step with the parcel constructor: volume string, then currency.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(volume?.toString())
        parcel.writeString(currency)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<InvestedVolumeResponse> {
        override fun createFromParcel(parcel: Parcel): InvestedVolumeResponse {
            return InvestedVolumeResponse(parcel)
        }

        override fun newArray(size: Int): Array<InvestedVolumeResponse?> {
            return arrayOfNulls(size)
        }
    }
}
