/*
 * Carries a bot id, a BigDecimal value and a stopped flag through an Android Parcel, and the
 * CREATOR rebuilds them in the same order. The secondary constructor and writeToParcel must list
 * the fields identically, because the Parcel stores no field names.
 */
package com.draritec.data.model.benderrobotmodel

import android.os.Parcel
import android.os.Parcelable
import java.math.BigDecimal

data class CyclePnl(
    val bot_id: Int?,
    val value: BigDecimal?,
    val isBotStopped: Boolean?
) : Parcelable {
    // Nullable primitives are preceded by a presence flag (0 = null, 1 = value follows)
    constructor(parcel: Parcel) : this(
        if (parcel.readInt() == 0) null else parcel.readInt(),
        parcel.readSerializable() as BigDecimal?,
        if (parcel.readInt() != 0) parcel.readInt() != 0 else null
    ) {
    }

    /**
     * The value goes through Java serialization, which records null by itself, so it needs no
     * presence flag. For example, bot_id 7 writes 1 then 7, while a null bot_id writes only 0.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if (bot_id == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(bot_id)
        }
        parcel.writeSerializable(value)
        if (isBotStopped == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            // The Boolean is stored as 1 or 0 after its flag, so true gives the ints 1,1 and false
            // gives 1,0.
            parcel.writeInt(if (isBotStopped) 1 else 0)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<CyclePnl> {
        override fun createFromParcel(parcel: Parcel): CyclePnl {
            return CyclePnl(parcel)
        }

        override fun newArray(size: Int): Array<CyclePnl?> {
            return arrayOfNulls(size)
        }
    }
}
