/*
 * Holds an exchange's names, fees, instrument and minimum price step, and serialises them in a
 * fixed order. The order is three strings, then flagged Fees, a flagged ExchangeInstrument and a
 * flagged Double. Config embeds this layout inline, so any change here must be mirrored in the
 * Parcel constructor.
 */
package com.draritec.data.model.bot

import android.os.Parcel
import android.os.Parcelable

data class Exchange(
    val name: String?,
    val virtualAccount: String?,
    val accountExchange: String?,
    val fees: Fees?,
    val instrument: ExchangeInstrument?,
    val minPriceStepPercent: Double?

): Parcelable {
    /**
     * The strings need no flag, because Parcel.readString returns null when a null string was
     * written.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        if (parcel.readInt() == 0) null else Fees.CREATOR.createFromParcel(parcel),
        if (parcel.readInt() == 0) null else ExchangeInstrument.CREATOR.createFromParcel(parcel),
        if (parcel.readInt() == 0) null else parcel.readDouble(),
        )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
        parcel.writeString(virtualAccount)
        parcel.writeString(accountExchange)
        if (fees == null) parcel.writeInt(0) else {
            parcel.writeInt(1)
            fees.writeToParcel(parcel, flags)
        }
        if (instrument == null) parcel.writeInt(0) else {
            parcel.writeInt(1)
            instrument.writeToParcel(parcel, flags)
        }
        // A null step is written as a lone 0 rather than a default such as 0.0, so the reader
        // restores null instead of a number.
        if (minPriceStepPercent == null) parcel.writeInt(0) else {
            parcel.writeInt(1)
            parcel.writeDouble(minPriceStepPercent)
        }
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
