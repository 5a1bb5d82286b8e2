/*
 * Groups three optional indicator settings and parcels them in the fixed order bollinger, macd,
 * rsi, each behind a presence int, so the reader must mirror that sequence exactly.
 */
package com.draritec.data.model.bot

import android.os.Parcel
import android.os.Parcelable

data class TaIndicators(
    val bollinger: TaIndicatorModel?,
    val macd: TaIndicatorModel?,
    val rsi: TaIndicatorModel?
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if (bollinger == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            // The nested model appends its fields straight after the marker with no type
            // information, so the reader must already know to call
            // TaIndicatorModel.createFromParcel.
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
            // Kotlin evaluates constructor arguments left to right, so each marker read is
            // followed by its own model's fields, matching the write order.
            return TaIndicators(
                if (parcel.readInt() == 0) null else TaIndicatorModel.createFromParcel(parcel),
                if (parcel.readInt() == 0) null else TaIndicatorModel.createFromParcel(parcel),
                if (parcel.readInt() == 0) null else TaIndicatorModel.createFromParcel(parcel))
        }

        override fun newArray(size: Int): Array<TaIndicators?> {
            return arrayOfNulls(size)
        }
    }
}
