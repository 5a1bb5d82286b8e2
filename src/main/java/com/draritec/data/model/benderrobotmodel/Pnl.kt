/*
 * Carries a bot id, a numeric value, a ticker and a stopped flag. These are written to and read
 * from a Parcel in that fixed order, with a presence int ahead of each nullable primitive.
 */
package com.draritec.data.model.benderrobotmodel

import android.os.Parcel
import android.os.Parcelable

data class Pnl(
    val bot_id: Int?,
    val value: Double?,
    val ticker: String?,
    val isBotStopped: Boolean?
) : Parcelable {
    /**
     * The boolean uses two ints: the flag, then 1 for true or 0 for false. So true writes 1,1,
     * false writes 1,0, and null writes a single 0. ticker has no flag because readString yields
     * null for a null string.
     */
    constructor(parcel: Parcel) : this(
        if (parcel.readInt() == 0) null else parcel.readInt(),
        if (parcel.readInt() == 0) null else parcel.readDouble(),
        parcel.readString(),
        if (parcel.readInt() == 0) null else parcel.readInt() != 0
    ) {
    }

    // Each nullable primitive is preceded by a presence flag (1 = present, 0 = null)
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        bot_id?.let { parcel.writeInt(1); parcel.writeInt(it) } ?: parcel.writeInt(0)
        value?.let { parcel.writeInt(1); parcel.writeDouble(it) } ?: parcel.writeInt(0)
        parcel.writeString(ticker)
        isBotStopped?.let { parcel.writeInt(1); parcel.writeInt(if (it) 1 else 0) } ?: parcel.writeInt(0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Pnl> {
        override fun createFromParcel(parcel: Parcel): Pnl = Pnl(parcel)
        override fun newArray(size: Int): Array<Pnl?> = arrayOfNulls(size)
    }
}
