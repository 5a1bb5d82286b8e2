/*
 * Holds one trading bot's settings and current state, decoded from JSON by Gson and passed between
 * Android components as a Parcelable. The Parcel constructor must read fields in exactly the order
 * that writeToParcel writes them. Enums travel as their ordinal and are rebuilt by indexing
 * values(), so both sides must share the same constant order. Two helpers turn the raw exchange
 * and status strings into an ExchangeResponse constant and a numeric state code.
 */
package com.draritec.data.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import java.math.BigDecimal

/**
 * Every property is nullable, so a value that is absent stays null and comes back as null after a
 * parcel round trip; the active_deal JSON key is mapped onto activeDeal.
 */
data class BotResponse(
        val id: Long?,
        val status: String?,
        val title: String?,
        val strategy: StrategyResponse?,
        val takeProfit: BigDecimal?,
        val dealLimit: Int?,
        val active:Boolean?,
        val insuranceOrderStep:BigDecimal?,
        val martingale: BigDecimal?,
        val volumeFilter: Boolean?,
        val enterAtMarketPrice: Boolean?,
        val exchange: String?,
        val firstOrderType: OrderTypeResponse?,
        val firstOrderPercentVolume: BigDecimal?,
        val firstOrderVolume: BigDecimal?,
        val insuranceOrderType: OrderTypeResponse?,
        val insuranceOrderPercentValue: BigDecimal?,
        val insuranceOrderValue: BigDecimal?,
        val countInsuranceOrders: Int?,
        val maximumCountInsuranceOrders: Int?,
        val dayFilter: Boolean?,
        val bollinger: Boolean?,
        val sellRest: Boolean?,
        val buyCommission: Boolean?,
        @SerializedName("active_deal") val activeDeal: ActiveDealResponse?,
        val pair: String?,
        val accessId: Long?,
        val invested: InvestedVolumeResponse?)

    : Parcelable {
    /**
     * Each readValue returns the boxed value or null, so the safe cast yields null for a null that
     * was written. An enum is rebuilt from its ordinal: for example, a stored 1 becomes
     * StrategyResponse.values()[1]. An ordinal outside the range of values() throws instead of
     * giving null.
     */
    constructor(parcel: Parcel) : this(
            parcel.readValue(Long::class.java.classLoader) as? Long,
            parcel.readString(),
            parcel.readString(),
            (parcel.readValue(Int::class.java.classLoader) as? Int)?.let { StrategyResponse.values()[it] },
            parcel.readString()?.let { BigDecimal(it) },
            parcel.readValue(Int::class.java.classLoader) as? Int,
            parcel.readValue(Boolean::class.java.classLoader) as? Boolean,
            parcel.readString()?.let { BigDecimal(it) },
            parcel.readString()?.let { BigDecimal(it) },
            parcel.readValue(Boolean::class.java.classLoader) as? Boolean,
            parcel.readValue(Boolean::class.java.classLoader) as? Boolean,
            parcel.readString(),
            (parcel.readValue(Int::class.java.classLoader) as? Int)?.let { OrderTypeResponse.values()[it] },
            parcel.readString()?.let { BigDecimal(it) },
            parcel.readString()?.let { BigDecimal(it) },
            (parcel.readValue(Int::class.java.classLoader) as? Int)?.let { OrderTypeResponse.values()[it] },
            parcel.readString()?.let { BigDecimal(it) },
            parcel.readString()?.let { BigDecimal(it) },
            parcel.readValue(Int::class.java.classLoader) as? Int,
            parcel.readValue(Int::class.java.classLoader) as? Int,
            parcel.readValue(Boolean::class.java.classLoader) as? Boolean,
            parcel.readValue(Boolean::class.java.classLoader) as? Boolean,
            parcel.readValue(Boolean::class.java.classLoader) as? Boolean,
            parcel.readValue(Boolean::class.java.classLoader) as? Boolean,
            parcel.readParcelable<ActiveDealResponse>(ActiveDealResponse::class.java.classLoader),
            parcel.readString(),
            parcel.readValue(Long::class.java.classLoader) as? Long,
            parcel.readParcelable<InvestedVolumeResponse>(InvestedVolumeResponse::class.java.classLoader))

    /**
     * Keep this order in step with the Parcel constructor. Numbers, booleans and enum ordinals go
     * as nullable values, and BigDecimals go as strings, so "0.50" reads back with its scale of 2
     * and a null comes back as null.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeValue(id)
        parcel.writeString(status)
        parcel.writeString(title)
        parcel.writeValue(strategy?.ordinal)
        parcel.writeString(takeProfit?.toString())
        parcel.writeValue(dealLimit)
        parcel.writeValue(active)
        parcel.writeString(insuranceOrderStep?.toString())
        parcel.writeString(martingale?.toString())
        parcel.writeValue(volumeFilter)
        parcel.writeValue(enterAtMarketPrice)
        parcel.writeString(exchange)
        parcel.writeValue(firstOrderType?.ordinal)
        parcel.writeString(firstOrderPercentVolume?.toString())
        parcel.writeString(firstOrderVolume?.toString())
        parcel.writeValue(insuranceOrderType?.ordinal)
        parcel.writeString(insuranceOrderPercentValue?.toString())
        parcel.writeString(insuranceOrderValue?.toString())
        parcel.writeValue(countInsuranceOrders)
        parcel.writeValue(maximumCountInsuranceOrders)
        parcel.writeValue(dayFilter)
        parcel.writeValue(bollinger)
        parcel.writeValue(sellRest)
        parcel.writeValue(buyCommission)
        // A null nested object is written as null, and readParcelable in the constructor returns
        // it as null; flags 0 adds no extra write behaviour.
        parcel.writeParcelable(activeDeal, 0)
        parcel.writeString(pair)
        parcel.writeValue(accessId)
        parcel.writeParcelable(invested, 0)
    }

    /**
     * Returning 0 says that the parcel carries no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Matches the exact, case-sensitive constant name, so a differently cased exchange string or
     * an unknown one gives null, the same as a missing one.
     */
    fun getExchangeEnum(): ExchangeResponse? {
        if (exchange == null) return null
        return ExchangeResponse.values().find { it.name == exchange }
    }

    // Maps the status text to a numeric state; a missing or unknown status gives 4.
    fun getStatus(): Int {
        // Lowercasing first, with the default locale, lets "Working" and "WORKING" both map to 1.
        return when (status?.toLowerCase()) {
            "waiting" -> 0
            "working" -> 1
            "error" -> 2
            "frozen" -> 3
            else -> 4
        }
    }

    /**
     * Naming the companion CREATOR exposes it as the static CREATOR field that Android's
     * Parcelable mechanism looks up to rebuild BotResponse instances.
     */
    companion object CREATOR : Parcelable.Creator<BotResponse> {
        override fun createFromParcel(parcel: Parcel): BotResponse {
            return BotResponse(parcel)
        }

        /**
         * Gives an array of the requested size filled with nulls, which the parcel then fills with
         * elements.
         */
        override fun newArray(size: Int): Array<BotResponse?> {
            return arrayOfNulls(size)
        }
    }
}
