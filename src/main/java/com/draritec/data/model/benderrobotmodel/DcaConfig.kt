package com.draritec.data.model.benderrobotmodel

import android.os.Parcel
import android.os.Parcelable

data class DcaConfig(
    val name: String?,
    val exchange: Exchange?,
    val pnl: ConfigPnl?,
    val strategy: DcaStrategy?,
    val taIndicators: TaIndicators?
) : Parcelable {
    // Nested objects are preceded by a presence flag (0 = null, 1 = object follows)
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        if (parcel.readInt() == 0) null else Exchange.CREATOR.createFromParcel(parcel),
        if (parcel.readInt() == 0) null else ConfigPnl.CREATOR.createFromParcel(parcel),
        if (parcel.readInt() == 0) null else DcaStrategy.CREATOR.createFromParcel(parcel),
        if (parcel.readInt() != 0) TaIndicators.CREATOR.createFromParcel(parcel) else null
    ) {
    }

    /**
     * The name is written with writeString, which encodes null itself, so only the nested objects
     * need flags.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
        if (exchange == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            // The nested object appends its own fields inline into this same Parcel right after
            // the flag, with no length written before them.
            exchange.writeToParcel(parcel, flags)
        }
        if (pnl == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            pnl.writeToParcel(parcel, flags)
        }
        if (strategy == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            strategy.writeToParcel(parcel, flags)
        }
        if (taIndicators == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            taIndicators.writeToParcel(parcel, flags)
        }
    }

    /**
     * Returns 0 because this object writes no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<DcaConfig> {
        override fun createFromParcel(parcel: Parcel): DcaConfig {
            return DcaConfig(parcel)
        }

        override fun newArray(size: Int): Array<DcaConfig?> {
            return arrayOfNulls(size)
        }
    }
}
