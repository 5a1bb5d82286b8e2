/*
 * Moves a nullable bot id, value, stopped flag and ticker across Android Parcels. Each nullable
 * primitive is preceded by a presence int: 0 means null, 1 means the value follows. The Parcel
 * constructor reads fields in the same order writeToParcel writes them, so the two must change
 * together.
 */
package com.draritec.data.model.benderrobotmodel

import android.os.Parcel
import android.os.Parcelable

data class RealPnl(
    val bot_id: Int?,
    val value: Double?,
    val isBotStopped: Boolean?,
    val ticker: String?,
) : Parcelable {
    /**
     * Reads fields in the order writeToParcel writes them; for example, the ints 1 then 42 restore
     * bot_id 42, and a lone 0 restores null.
     */
    constructor(parcel: Parcel) : this(
        if (parcel.readInt() == 0) null else parcel.readInt(),
        if (parcel.readInt() == 0) null else parcel.readDouble(),
        if (parcel.readInt() == 0) null else parcel.readInt() != 0,
        parcel.readString(),
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if (bot_id == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(bot_id)
        }

        if (value == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeDouble(value)
        }

        if (isBotStopped == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            // The flag takes two ints: true writes 1,1, false writes 1,0, and null writes only 0.
            parcel.writeInt(if (isBotStopped) 1 else 0)
        }

        parcel.writeString(ticker)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<RealPnl> {
        override fun createFromParcel(parcel: Parcel): RealPnl {
            return RealPnl(parcel)
        }

        override fun newArray(size: Int): Array<RealPnl?> {
            return arrayOfNulls(size)
        }
    }

}
