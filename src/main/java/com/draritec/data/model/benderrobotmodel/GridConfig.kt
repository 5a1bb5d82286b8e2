/*
 * Bundles a grid configuration with the same name, exchange, pnl and indicator fields as the
 * futures variant, but with a GridStrategy. It parcels each nested object through that object's
 * own writeToParcel and CREATOR. Constructor and writeToParcel walk the fields in one shared
 * order, so both must change together.
 */
package com.draritec.data.model.benderrobotmodel

import android.os.Parcel
import android.os.Parcelable

data class GridConfig(
    val name: String?,
    val exchange: Exchange?,
    val pnl: ConfigPnl?,
    val strategy: GridStrategy?,
    val taIndicators: TaIndicators?
) : Parcelable {
    /**
     * name relies on readString returning null for a null string, so it has no flag. Each nested
     * object is read by its CREATOR only after a nonzero flag.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        if (parcel.readInt() == 0) null else Exchange.CREATOR.createFromParcel(parcel),
        if (parcel.readInt() == 0) null else ConfigPnl.CREATOR.createFromParcel(parcel),
        if (parcel.readInt() == 0) null else GridStrategy.CREATOR.createFromParcel(parcel),
        if (parcel.readInt() == 0) null else TaIndicators.CREATOR.createFromParcel(parcel)
    ) {
    }

    // Each nullable object is preceded by a presence flag (1 = present, 0 = null)
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
        exchange?.let { parcel.writeInt(1); it.writeToParcel(parcel, flags) } ?: parcel.writeInt(0)
        pnl?.let { parcel.writeInt(1); it.writeToParcel(parcel, flags) } ?: parcel.writeInt(0)
        // Only this nested object differs from the futures layout, so the bytes after its flag
        // follow what GridStrategy writes.
        strategy?.let { parcel.writeInt(1); it.writeToParcel(parcel, flags) } ?: parcel.writeInt(0)
        taIndicators?.let { parcel.writeInt(1); it.writeToParcel(parcel, flags) } ?: parcel.writeInt(0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<GridConfig> {
        override fun createFromParcel(parcel: Parcel): GridConfig = GridConfig(parcel)
        override fun newArray(size: Int): Array<GridConfig?> = arrayOfNulls(size)
    }
}
