/*
 * Parcelable deal snapshot whose JSON keys are mapped through Gson annotations. writeToParcel and
 * the Parcel constructor must handle all thirteen fields in the same order with matching calls, or
 * every later field is read from the wrong bytes. getStatusEnum turns the raw status text into a
 * DealStatusResponse constant.
 */
package com.draritec.data.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import java.math.BigDecimal

class ActiveDealResponse(val takeProfit: Double?, // %take profit
                         val takeProfitVolume: Double?, // total to sell if it goes TP



                         val baseTicker: String?, // BTC
                         val baseVolume: Double?, // 0,000364
                         val quotedTicker: String?, // USDT
                         val quotedVolume: Double?, // 3,9 USDT
                         val orders: List<OrderResponse>?,
                         @SerializedName("deal_id")
                         val dealId: Long?,
                         @SerializedName("current_rate")
                         val currentRate: BigDecimal?, // 9100
                         @SerializedName("executed_extra_orders")
                         val executedExtraOrders: Int?,
                         val status: String?,


                         val zeroProfitLevel: BigDecimal?,
                         var tpProgress: Int?) : Parcelable {
    /**
     * Numbers come back through readValue, so a written null stays null. The two BigDecimals are
     * rebuilt from their text, e.g. "9100" becomes BigDecimal("9100") with the same scale.
     */
    constructor(parcel: Parcel) : this(
        parcel.readValue(Double::class.java.classLoader) as Double?,
        parcel.readValue(Double::class.java.classLoader) as Double?,
        parcel.readString(),
        parcel.readValue(Double::class.java.classLoader) as Double?,
        parcel.readString(),
        parcel.readValue(Double::class.java.classLoader) as Double?,
        parcel.createTypedArrayList(OrderResponse) ?: emptyList(),
        parcel.readValue(Long::class.java.classLoader) as Long?,
        parcel.readString()?.let { BigDecimal(it) },
        parcel.readValue(Int::class.java.classLoader) as Int?,
        parcel.readString(),
        parcel.readString()?.let { BigDecimal(it) },
        parcel.readValue(Int::class.java.classLoader) as Int?
    )

    /**
     * Compares status with the DealStatusResponse constant names exactly, including case. It
     * returns null when status is null or matches no constant, rather than throwing as valueOf
     * would.
     */
    fun getStatusEnum(): DealStatusResponse? {
        return status?.let { str ->
            DealStatusResponse.values().find { it.name == str }
        }
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeValue(takeProfit)
        parcel.writeValue(takeProfitVolume)
        parcel.writeString(baseTicker)
        parcel.writeValue(baseVolume)
        parcel.writeString(quotedTicker)
        parcel.writeValue(quotedVolume)
        // A null list is written as length -1, which createTypedArrayList reads back as null; the
        // constructor then turns it into an empty list.
        parcel.writeTypedList(orders)
        parcel.writeValue(dealId)
        // Stored as its toString text, or as a null string, so the constructor can rebuild it.
        parcel.writeString(currentRate?.toString())
        parcel.writeValue(executedExtraOrders)
        parcel.writeString(status)
        parcel.writeString(zeroProfitLevel?.toString())
        parcel.writeValue(tpProgress)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ActiveDealResponse> {
        override fun createFromParcel(parcel: Parcel): ActiveDealResponse {
            return ActiveDealResponse(parcel)
        }

        override fun newArray(size: Int): Array<ActiveDealResponse?> {
            return arrayOfNulls(size)
        }
    }
}
