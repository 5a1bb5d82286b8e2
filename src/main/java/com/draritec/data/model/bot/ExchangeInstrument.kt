/*
 * Describes an exchange instrument's limits: minimum notional, maximum order and total volume,
 * minimum order size, and a name. The BigDecimal goes through Java serialisation, and the three
 * Longs go through presence-flagged writes. The name is written last as a string.
 */
package com.draritec.data.model.bot

import android.os.Parcel
import android.os.Parcelable
import java.math.BigDecimal

data class ExchangeInstrument(
    val MinNotional: BigDecimal?,
    val maxOrderVolume: Long?,
    val maxVolume: Long?,
    val minOrderSize: Long?,
    val name: String?,

    ): Parcelable
{
    // The cast to BigDecimal? admits a null read back from a null write.
    constructor(parcel: Parcel) : this(
        parcel.readSerializable() as BigDecimal?,
        if (parcel.readInt() == 0) null else parcel.readLong(),
        if (parcel.readInt() == 0) null else parcel.readLong(),
        if (parcel.readInt() == 0) null else parcel.readLong(),
        parcel.readString(),
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeSerializable(MinNotional)
        // Each Long uses the 0/1 flag pattern. For example, maxVolume = null writes a single Int
        // 0, while 500 writes 1 and then 500 as a Long.
        if (maxOrderVolume == null) parcel.writeInt(0) else {
            parcel.writeInt(1)
            parcel.writeLong(maxOrderVolume)
        }
        if (maxVolume == null) parcel.writeInt(0) else {
            parcel.writeInt(1)
            parcel.writeLong(maxVolume)
        }
        if (minOrderSize == null) parcel.writeInt(0) else {
            parcel.writeInt(1)
            parcel.writeLong(minOrderSize)
        }
        parcel.writeString(name)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ExchangeInstrument> {
        override fun createFromParcel(parcel: Parcel): ExchangeInstrument {
            return ExchangeInstrument(parcel)
        }

        override fun newArray(size: Int): Array<ExchangeInstrument?> {
            return arrayOfNulls(size)
        }
    }
}
