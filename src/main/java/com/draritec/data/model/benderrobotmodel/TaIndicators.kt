/*
 * Groups three optional TaIndicatorModel entries and parcels them inline. Each entry gets a
 * presence int; when present, its fields follow, written by its own writeToParcel and read back
 * through TaIndicatorModel.CREATOR.
 */
package com.draritec.data.model.benderrobotmodel

import android.os.Parcel
import android.os.Parcelable

data class TaIndicators(
    val bollinger: TaIndicatorModel?,
    val macd: TaIndicatorModel?,
    val rsi: TaIndicatorModel?,
) : Parcelable {

    /**
     * The bollinger, macd, rsi order must match writeToParcel; for example, with only macd set the
     * parcel holds 0, then 1 and macd's fields, then 0.
     */
    constructor(parcel: Parcel) : this(
        if (parcel.readInt() == 0) null else TaIndicatorModel.CREATOR.createFromParcel(parcel),
        if (parcel.readInt() == 0) null else TaIndicatorModel.CREATOR.createFromParcel(parcel),
        if (parcel.readInt() == 0) null else TaIndicatorModel.CREATOR.createFromParcel(parcel),
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if (bollinger == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            // The nested model writes into the same parcel with no type marker, so the reader must
            // already know each slot holds a TaIndicatorModel.
            bollinger.writeToParcel(parcel, flags)
        }

        if (macd == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            macd.writeToParcel(parcel, flags)
        }

        if (rsi == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            rsi.writeToParcel(parcel, flags)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<TaIndicators> {
        override fun createFromParcel(parcel: Parcel): TaIndicators {
            return TaIndicators(parcel)
        }

        override fun newArray(size: Int): Array<TaIndicators?> {
            return arrayOfNulls(size)
        }
    }
}
