/*
 * Wraps a single nullable status string that Gson reads from the key status and Android can move
 * through a Parcel. The parcel form is just that one string, so a null status goes out through
 * writeString and comes back as null.
 */
package com.draritec.data.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class StatusModel(
    @SerializedName("status") val status: String?
) : Parcelable {
    /**
     * Reads the one string that writeToParcel writes; nothing else is stored.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(status)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<StatusModel> {
        override fun createFromParcel(parcel: Parcel): StatusModel {
            return StatusModel(parcel)
        }

        override fun newArray(size: Int): Array<StatusModel?> {
            return arrayOfNulls(size)
        }
    }
}
