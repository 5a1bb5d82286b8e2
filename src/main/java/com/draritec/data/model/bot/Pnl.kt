/*
 * Transfers a bot's profit-and-loss record through a Parcel. Each nullable number and the Boolean
 * are preceded by a 0/1 presence marker, and the ticker is written as a plain string. The private
 * constructor reads them back in the same order.
 */
package com.draritec.data.model.bot

import android.os.Parcel
import android.os.Parcelable

data class Pnl(
    val bot_id      : Int?,
    val value       : Double?,
    val ticker      : String?,
    val isBotStopped: Boolean?
) : Parcelable {
    companion object CREATOR : Parcelable.Creator<Pnl> {
        override fun createFromParcel(parcel: Parcel): Pnl {
            return Pnl(parcel)
        }

        override fun newArray(size: Int): Array<Pnl?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    private constructor(parcel: Parcel): this(
        if (parcel.readInt() == 0) null else parcel.readInt(),
        if (parcel.readInt() == 0) null else parcel.readDouble(),
        parcel.readString(),
        if (parcel.readInt() == 0) null else parcel.readInt() != 0
    )

    override fun writeToParcel(dest: Parcel, flags: Int) =
        dest.run {
            if (bot_id == null) {
                writeInt(0)
            } else {
                writeInt(1)
                writeInt(bot_id)
            }
            if (value == null) {
                writeInt(0)
            } else {
                writeInt(1)
                writeDouble(value)
            }
            writeString(ticker)
            if (isBotStopped == null) {
                writeInt(0)
            } else {
                writeInt(1)
                writeInt(if (isBotStopped) 1 else 0)
            }
        }
}
