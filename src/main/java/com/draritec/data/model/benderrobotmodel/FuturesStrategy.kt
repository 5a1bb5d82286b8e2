/*
 * Carries a futures robot's strategy settings across Android components as a Parcel. It holds the
 * DCA fields plus leverage, written after the offset percent and before the stop loss flag, so its
 * parcels cannot be read as DcaStrategy or the other way round.
 */
package com.draritec.data.model.benderrobotmodel

import android.os.Parcel
import android.os.Parcelable
import com.draritec.data.model.StopLoss

/**
 * The strategy part of a futures robot's config. Parcel layout: name, each number as a value (null
 * included), then stopLoss inline behind a presence flag.
 */
data class FuturesStrategy(
    val name: String?,
    val firstOrderVolumeQuote: Double?,
    val firstOrderVolumeBase: Double?,
    val extraOrderVolumeQuote: Double?,
    val extraOrderVolumeBase: Double?,
    val takeProfitPercent: Double?,
    val trailingTakeProfitPercent: Double?,
    val maxOrderPrice: Double?,
    val minOrderPrice: Double?,
    val extraOrderMaxNumber: Int?,
    val martingale: Double?,
    val extraOrderOffsetPercent: Double?,
    val leverage: Double?,
    val stopLoss: StopLoss?
) : Parcelable {
    /**
     * Twelve boxed values follow the name: eight Doubles, the Int extraOrderMaxNumber, then
     * martingale, offset and leverage as Doubles; a written null reads back as null.
     */
    private constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readValue(Double::class.java.classLoader) as Double?,
        parcel.readValue(Double::class.java.classLoader) as Double?,
        parcel.readValue(Double::class.java.classLoader) as Double?,
        parcel.readValue(Double::class.java.classLoader) as Double?,
        parcel.readValue(Double::class.java.classLoader) as Double?,
        parcel.readValue(Double::class.java.classLoader) as Double?,
        parcel.readValue(Double::class.java.classLoader) as Double?,
        parcel.readValue(Double::class.java.classLoader) as Double?,
        parcel.readValue(Int::class.java.classLoader) as Int?,
        parcel.readValue(Double::class.java.classLoader) as Double?,
        parcel.readValue(Double::class.java.classLoader) as Double?,
        parcel.readValue(Double::class.java.classLoader) as Double?,
        if (parcel.readInt() == 0) null else StopLoss(parcel)
    )

    /**
     * The order here must match the parcel constructor one for one; leverage's place between the
     * offset percent and the stop loss flag is part of the format.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
        parcel.writeValue(firstOrderVolumeQuote)
        parcel.writeValue(firstOrderVolumeBase)
        parcel.writeValue(extraOrderVolumeQuote)
        parcel.writeValue(extraOrderVolumeBase)
        parcel.writeValue(takeProfitPercent)
        parcel.writeValue(trailingTakeProfitPercent)
        parcel.writeValue(maxOrderPrice)
        parcel.writeValue(minOrderPrice)
        parcel.writeValue(extraOrderMaxNumber)
        parcel.writeValue(martingale)
        parcel.writeValue(extraOrderOffsetPercent)
        parcel.writeValue(leverage)
        // Flag 1 followed by StopLoss's own fields, or flag 0 alone; StopLoss(parcel) must consume
        // exactly what its writeToParcel writes.
        stopLoss?.let { parcel.writeInt(1); it.writeToParcel(parcel, flags) } ?: parcel.writeInt(0)
    }

    override fun describeContents(): Int = 0

    /**
     * The companion's name yields the static CREATOR field Android looks up to rebuild the object;
     * newArray returns an array of nulls of the given size.
     */
    companion object CREATOR : Parcelable.Creator<FuturesStrategy> {
        override fun createFromParcel(parcel: Parcel): FuturesStrategy = FuturesStrategy(parcel)

        override fun newArray(size: Int): Array<FuturesStrategy?> = arrayOfNulls(size)
    }
}
