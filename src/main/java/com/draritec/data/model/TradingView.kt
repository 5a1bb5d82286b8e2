/*
 * Holds a value and label pair that Gson maps from JSON and that can travel in a Parcel;
 * TradingViewModel writes and reads each entry through these same methods.
 */
package com.draritec.data.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class TradingView(
    @SerializedName(value = "value")
    val value: String,
    @SerializedName(value = "label")
    val label: String
) : Parcelable {
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(value)
        dest.writeString(label)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<TradingView> {
        override fun createFromParcel(parcel: Parcel): TradingView {
            // Reads value before label to mirror writeToParcel; the assertions throw if either
            // string read is null.
            return TradingView(parcel.readString()!!, parcel.readString()!!)
        }

        override fun newArray(size: Int): Array<TradingView?> {
            return arrayOfNulls(size)
        }
    }

}
