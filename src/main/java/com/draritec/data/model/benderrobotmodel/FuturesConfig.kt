/*
 * Bundles a futures configuration of name, exchange, pnl settings, strategy and indicators, and
 * parcels it by handing each nested object to its own writeToParcel and CREATOR. Reading and
 * writing share one fixed field order. A field added on one side must be added on the other at the
 * same position, or every later read lands on the wrong bytes.
 */
package com.draritec.data.model.benderrobotmodel

import android.os.Parcel
import android.os.Parcelable

data class FuturesConfig(
    val name: String?,
    val exchange: Exchange?,
    val pnl: ConfigPnl?,
    val strategy: FuturesStrategy?,
    val taIndicators: TaIndicators?
) : Parcelable {
    /**
     * name needs no flag because readString returns null for a string written as null. Each nested
     * object is decoded by its CREATOR only when the int before it is nonzero.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        if (parcel.readInt() == 0) null else Exchange.CREATOR.createFromParcel(parcel),
        if (parcel.readInt() == 0) null else ConfigPnl.CREATOR.createFromParcel(parcel),
        if (parcel.readInt() == 0) null else FuturesStrategy.CREATOR.createFromParcel(parcel),
        if (parcel.readInt() == 0) null else TaIndicators.CREATOR.createFromParcel(parcel)
    ) {
    }

    // Each nullable object is preceded by a presence flag (1 = present, 0 = null)
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
        // The nested writer appends its own fields directly after the flag, so its layout must
        // match what Exchange.CREATOR reads.
        exchange?.let { parcel.writeInt(1); it.writeToParcel(parcel, flags) } ?: parcel.writeInt(0)
        pnl?.let { parcel.writeInt(1); it.writeToParcel(parcel, flags) } ?: parcel.writeInt(0)
        strategy?.let { parcel.writeInt(1); it.writeToParcel(parcel, flags) } ?: parcel.writeInt(0)
        taIndicators?.let { parcel.writeInt(1); it.writeToParcel(parcel, flags) } ?: parcel.writeInt(0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<FuturesConfig> {
        override fun createFromParcel(parcel: Parcel): FuturesConfig = FuturesConfig(parcel)
        override fun newArray(size: Int): Array<FuturesConfig?> = arrayOfNulls(size)
    }
}
