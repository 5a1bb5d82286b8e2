package com.draritec.data.model.bot

import android.os.Parcel
import android.os.Parcelable
import com.draritec.data.model.StopLoss

/**
 * The strategy part of a bot's config in the common bot list. It carries the settings of every
 * bot kind, since the list's bot is copied by field name (Gson) into the DCA, grid or futures model
 * that the detail and settings screens show. Parcel layout: name, each number as a value (null
 * included), then stopLoss inline behind a presence flag.
 */
data class Strategy(
    val name: String?,
    val extraOrderMaxNumber: Int?,
    val firstOrderVolume: Double? = null,
    val extraOrderVolume: Double? = null,
    val firstOrderVolumeQuote: Double? = null,
    val firstOrderVolumeBase: Double? = null,
    val extraOrderVolumeQuote: Double? = null,
    val extraOrderVolumeBase: Double? = null,
    val takeProfitPercent: Double? = null,
    val trailingTakeProfitPercent: Double? = null,
    val maxOrderPrice: Double? = null,
    val minOrderPrice: Double? = null,
    val martingale: Double? = null,
    val extraOrderOffsetPercent: Double? = null,
    val leverage: Double? = null,
    val stopLoss: StopLoss? = null
) : Parcelable {
    private constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readValue(Int::class.java.classLoader) as Int?,
        parcel.readValue(Double::class.java.classLoader) as Double?,
        parcel.readValue(Double::class.java.classLoader) as Double?,
        parcel.readValue(Double::class.java.classLoader) as Double?,
        parcel.readValue(Double::class.java.classLoader) as Double?,
        parcel.readValue(Double::class.java.classLoader) as Double?,
        parcel.readValue(Double::class.java.classLoader) as Double?,
        parcel.readValue(Double::class.java.classLoader) as Double?,
        parcel.readValue(Double::class.java.classLoader) as Double?,
        parcel.readValue(Double::class.java.classLoader) as Double?,
        parcel.readValue(Double::class.java.classLoader) as Double?,
        parcel.readValue(Double::class.java.classLoader) as Double?,
        parcel.readValue(Double::class.java.classLoader) as Double?,
        parcel.readValue(Double::class.java.classLoader) as Double?,
        if (parcel.readInt() == 0) null else StopLoss(parcel)
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
        parcel.writeValue(extraOrderMaxNumber)
        listOf(firstOrderVolume, extraOrderVolume, firstOrderVolumeQuote, firstOrderVolumeBase, extraOrderVolumeQuote,
            extraOrderVolumeBase, takeProfitPercent, trailingTakeProfitPercent, maxOrderPrice, minOrderPrice, martingale,
            extraOrderOffsetPercent, leverage).forEach { parcel.writeValue(it) }
        stopLoss?.let { parcel.writeInt(1); it.writeToParcel(parcel, flags) } ?: parcel.writeInt(0)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<Strategy> {
        override fun createFromParcel(parcel: Parcel): Strategy = Strategy(parcel)

        override fun newArray(size: Int): Array<Strategy?> = arrayOfNulls(size)
    }
}
