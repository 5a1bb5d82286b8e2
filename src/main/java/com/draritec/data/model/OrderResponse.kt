/*
 * Describes one order, with price, volume and commission figures plus identifying and status
 * strings, and can pass through a Parcel. Each field is written as one string, in declaration
 * order, and the four BigDecimal amounts go as their decimal text.
 */
package com.draritec.data.model

import android.os.Parcel
import android.os.Parcelable
import java.math.BigDecimal

data class OrderResponse(
    val outId: String?,
    val price: BigDecimal?,
    val volumeBasic: BigDecimal?,
    val volume: BigDecimal?,
    val commission: BigDecimal?,
    val commissionAsset: String?,
    val status: String?,
    val created: String?) : Parcelable {

    /**
     * Reads fields in the same order writeToParcel writes them; a null string gives a null amount,
     * and otherwise BigDecimal parses the exact text, so a price like 0.0100 keeps its scale.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString()?.let { BigDecimal(it) },
        parcel.readString()?.let { BigDecimal(it) },
        parcel.readString()?.let { BigDecimal(it) },
        parcel.readString()?.let { BigDecimal(it) },
        parcel.readString(),
        parcel.readString(),
        parcel.readString()
    ) {
    }

    /**
     * Reordering any of these writes shifts every later field on read unless the parcel
     * constructor changes to match.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(outId)
        parcel.writeString(price?.toString())
        parcel.writeString(volumeBasic?.toString())
        parcel.writeString(volume?.toString())
        parcel.writeString(commission?.toString())
        parcel.writeString(commissionAsset)
        parcel.writeString(status)
        parcel.writeString(created)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<OrderResponse> {
        override fun createFromParcel(parcel: Parcel): OrderResponse {
            return OrderResponse(parcel)
        }

        override fun newArray(size: Int): Array<OrderResponse?> {
            return arrayOfNulls(size)
        }
    }
}
