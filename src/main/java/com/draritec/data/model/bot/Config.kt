/*
 * Bundles exchange, PnL, strategy and indicator settings under a name and flattens them into one
 * Parcel. Each nested object is written inline by its own writeToParcel after a presence flag and
 * is read back through its CREATOR. The nested classes' field order is therefore part of this
 * layout.
 */
package com.draritec.data.model.bot

import android.os.Parcel
import android.os.Parcelable

data class Config(
    val name: String?,
    val exchange: Exchange?,
    val pnl: Pnl?,
    val strategy: Strategy?,
    val taIndicators: TaIndicators?
):Parcelable {
    /**
     * Each ternary consumes one flag Int. A nested CREATOR is called only when the flag is
     * nonzero, and it then reads exactly the values that object wrote.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        if (parcel.readInt() == 0) null else Exchange.CREATOR.createFromParcel(parcel),
        if (parcel.readInt() == 0) null else Pnl.CREATOR.createFromParcel(parcel),
        if (parcel.readInt() == 0) null else Strategy.CREATOR.createFromParcel(parcel),
        if (parcel.readInt() == 0) null else TaIndicators.CREATOR.createFromParcel(parcel),
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
        // For null, only a 0 is written. This keeps the later fields aligned, because the reader
        // then skips the nested read.
        if (exchange == null) parcel.writeInt(0) else {
            parcel.writeInt(1)
            exchange.writeToParcel(parcel, flags)
        }
        if (pnl == null) parcel.writeInt(0) else {
            parcel.writeInt(1)
            pnl.writeToParcel(parcel, flags)
        }
        if (strategy == null) parcel.writeInt(0) else {
            parcel.writeInt(1)
            strategy.writeToParcel(parcel, flags)
        }
        if (taIndicators == null) parcel.writeInt(0) else {
            parcel.writeInt(1)
            taIndicators.writeToParcel(parcel, flags)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Config> {
        override fun createFromParcel(parcel: Parcel): Config {
            return Config(parcel)
        }

        override fun newArray(size: Int): Array<Config?> {
            return arrayOfNulls(size)
        }
    }


}
