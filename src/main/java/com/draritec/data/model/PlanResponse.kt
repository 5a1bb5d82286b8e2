/*
 * Groups a tariff, a balance and bot counts and can pass through a Parcel. Tariff and bots are
 * nested Parcelables, while the balance travels as decimal text between them. The constructor and
 * writeToParcel must agree on that three-step order.
 */
package com.draritec.data.model

import android.os.Parcel
import android.os.Parcelable
import java.math.BigDecimal

class PlanResponse(
    val tariff: TariffResponse?,
    val balance: BigDecimal?,
    val bots: PlanBotsResponse?) : Parcelable {

    /**
     * Nested objects are read with their own class loaders; a null written by writeParcelable
     * reads back as null, and a balance string like 12.30 is parsed back with its scale.
     */
    constructor(parcel: Parcel) : this(
        parcel.readParcelable<TariffResponse>(TariffResponse::class.java.classLoader),
        parcel.readString()?.let { BigDecimal(it) },
        parcel.readParcelable<PlanBotsResponse>(PlanBotsResponse::class.java.classLoader)
    )

    /**
     * Tariff first, then the balance string, then bots, matching the order the parcel constructor
     * reads.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeParcelable(tariff, flags)
        parcel.writeString(balance?.toString())
        parcel.writeParcelable(bots, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<PlanResponse> {
        override fun createFromParcel(parcel: Parcel): PlanResponse {
            return PlanResponse(parcel)
        }

        override fun newArray(size: Int): Array<PlanResponse?> {
            return arrayOfNulls(size)
        }
    }
}
