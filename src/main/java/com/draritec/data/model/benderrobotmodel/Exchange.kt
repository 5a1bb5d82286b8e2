package com.draritec.data.model.benderrobotmodel

import android.os.Parcel
import android.os.Parcelable

data class Exchange(
    val name: String?,
    val virtualAccount: String?,
    val accountExchange: String?,
    val fees: Fees?,
    val instrument: ExchangeInstrument?,
    val minPriceStepPercent: Double?
) : Parcelable {
    // Nullable non-string fields are preceded by a presence flag (0 = null, 1 = value follows)
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        if (parcel.readInt() == 0) null else Fees.CREATOR.createFromParcel(parcel),
        if (parcel.readInt() == 0) null else ExchangeInstrument.CREATOR.createFromParcel(parcel),
        if (parcel.readInt() == 0) null else parcel.readDouble()
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
        parcel.writeString(virtualAccount)
        parcel.writeString(accountExchange)
        if (fees == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            // Fees appends its fields in place, and the read side passes the same Parcel to
            // Fees.CREATOR at exactly this position.
            fees.writeToParcel(parcel, flags)
        }
        if (instrument == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            instrument.writeToParcel(parcel, flags)
        }
        if (minPriceStepPercent == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            // For example, a step of 0.5 writes int 1 then double 0.5, while null writes only int
            // 0, so the reader checks the flag before calling readDouble.
            parcel.writeDouble(minPriceStepPercent)
        }
    }

    /**
     * Returns 0 because no file descriptors are written.
     */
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
