/*
 * Moves an instrument's ids, name and two nested coins through a Parcel. writeToParcel writes the
 * fields in declaration order and puts a 0/1 presence marker before every nullable Int and each
 * RobotCoin. The name is written directly, since writeString already encodes null. The private
 * constructor must consume exactly that order.
 */
package com.draritec.data.model.bot

import android.os.Parcel
import android.os.Parcelable

data class Instrument(
    val id              : Int?,
    val name            : String?,
    val trade_coin_id   : Int?,
    val exchange_id     : Int?,
    val tradeCoin       : RobotCoin?,
    val baseCoin        : RobotCoin?
) : Parcelable {
    companion object CREATOR : Parcelable.Creator<Instrument> {
        override fun createFromParcel(parcel: Parcel): Instrument {
            return Instrument(parcel)
        }

        override fun newArray(size: Int): Array<Instrument?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    private constructor(parcel: Parcel): this(
        if (parcel.readInt() == 0) null else parcel.readInt(),
        parcel.readString(),
        if (parcel.readInt() == 0) null else parcel.readInt(),
        if (parcel.readInt() == 0) null else parcel.readInt(),
        if (parcel.readInt() == 0) null else RobotCoin.CREATOR.createFromParcel(parcel),
        if (parcel.readInt() == 0) null else RobotCoin.CREATOR.createFromParcel(parcel)
    )

    override fun writeToParcel(dest: Parcel, flags: Int) =
        dest.run {
            if (id == null) {
                writeInt(0)
            } else {
                writeInt(1)
                writeInt(id)
            }
            writeString(name)
            if (trade_coin_id == null) {
                writeInt(0)
            } else {
                writeInt(1)
                writeInt(trade_coin_id)
            }
            if (exchange_id == null) {
                writeInt(0)
            } else {
                writeInt(1)
                writeInt(exchange_id)
            }
            if (tradeCoin == null) {
                writeInt(0)
            } else {
                writeInt(1)
                // The nested coin writes its fields into this same parcel rather than as a
                // separate object, which matches the inline read in the constructor.
                tradeCoin.writeToParcel(this, flags)
            }
            if (baseCoin == null) {
                writeInt(0)
            } else {
                writeInt(1)
                baseCoin.writeToParcel(this, flags)
            }
        }
}
