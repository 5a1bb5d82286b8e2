/*
 * Carries an access entry's name, id and exchange id across Android Parcels. writeToParcel and the
 * Parcel constructor must visit the fields in the same order. Each nullable Int is preceded by a
 * 0/1 presence flag.
 */
package com.draritec.data.model.bot

import android.os.Parcel
import android.os.Parcelable

data class Access(
    val name: String?,
    val id: Int?,
    val exchange_id: Int?
): Parcelable {
    /**
     * Reads in write order. Each flag Int is consumed first, so a 0 skips the value and yields
     * null, while a 1 means the next Int is the value.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        if (parcel.readInt() == 0) null else parcel.readInt(),
        if (parcel.readInt() == 0) null else parcel.readInt(),
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
        if (id == null) parcel.writeInt(0) else {
            parcel.writeInt(1)
            parcel.writeInt(id)
        }
        if (exchange_id == null) parcel.writeInt(0) else {
            parcel.writeInt(1)
            parcel.writeInt(exchange_id)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Access> {
        override fun createFromParcel(parcel: Parcel): Access {
            return Access(parcel)
        }

        override fun newArray(size: Int): Array<Access?> {
            return arrayOfNulls(size)
        }
    }


}
