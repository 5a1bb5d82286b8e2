package com.draritec.data.model.benderrobotmodel

import android.os.Parcel
import android.os.Parcelable
import java.math.BigDecimal

data class ExchangeInstrument(
    val MinNotional: BigDecimal?,
    val maxOrderVolume: Long?,
    val maxVolume: Long?,
    val minOrderSize: Long?,
    val name: String?
) : Parcelable {
    // Nullable longs are preceded by a presence flag (0 = null, 1 = value follows)
    constructor(parcel: Parcel) : this(
        parcel.readSerializable() as BigDecimal?,
        if (parcel.readInt() == 0) null else parcel.readLong(),
        if (parcel.readInt() == 0) null else parcel.readLong(),
        if (parcel.readInt() == 0) null else parcel.readLong(),
        parcel.readString()
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // BigDecimal is Serializable, so writeSerializable stores it, including null, with no
        // flag. The constructor casts readSerializable back to BigDecimal?.
        parcel.writeSerializable(MinNotional)
        if (maxOrderVolume == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            // For example, maxOrderVolume 1000 writes int 1 then long 1000. The three Longs follow
            // this pattern in the order maxOrderVolume, maxVolume, minOrderSize.
            parcel.writeLong(maxOrderVolume)
        }
        if (maxVolume == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeLong(maxVolume)
        }
        if (minOrderSize == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeLong(minOrderSize)
        }
        // The name comes last here, unlike in Exchange where the strings come first, and the
        // constructor reads it last to match.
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
