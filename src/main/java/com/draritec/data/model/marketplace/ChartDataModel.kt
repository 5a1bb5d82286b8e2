/*
 * Holds one chart point, a time string and a double value, read from JSON and passed between
 * Android components as a Parcelable. The parcel constructor and writeToParcel must use the same
 * field order.
 */
package com.draritec.data.model.marketplace

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class ChartDataModel(
    @SerializedName("time")
    val time: String,
    @SerializedName("value")
    val value: Double
) : Parcelable {
    /**
     * Reads time and then value, in the order writeToParcel wrote them. The !! throws if the
     * string read back is null.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readDouble()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(time)
        parcel.writeDouble(value)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ChartDataModel> {
        override fun createFromParcel(parcel: Parcel): ChartDataModel {
            return ChartDataModel(parcel)
        }

        override fun newArray(size: Int): Array<ChartDataModel?> {
            return arrayOfNulls(size)
        }
    }
}
