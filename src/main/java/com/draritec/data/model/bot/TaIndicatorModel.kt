/*
 * Holds a nullable flag and a nullable name, writes both to an Android Parcel, and CREATOR reads
 * them back in the same field order.
 */
package com.draritec.data.model.bot

import android.os.Parcel
import android.os.Parcelable

data class TaIndicatorModel(
    val on: Boolean?,
    val name: String?
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // A null flag is written as a single 0, otherwise 1 followed by the value
        if (on == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(if (on) 1 else 0)
        }
        parcel.writeString(name)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<TaIndicatorModel> {
        override fun createFromParcel(parcel: Parcel): TaIndicatorModel {
            // The presence int is read first, and a second int is read only when it is nonzero, so
            // null takes one int and true takes two (1, 1).
            return TaIndicatorModel(if (parcel.readInt() == 0) null else parcel.readInt() != 0, parcel.readString())
        }

        override fun newArray(size: Int): Array<TaIndicatorModel?> {
            return arrayOfNulls(size)
        }
    }
}
