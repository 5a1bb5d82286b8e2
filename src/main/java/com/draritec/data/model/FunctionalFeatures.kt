/*
 * Holds an optional Bender, filled by Gson from the "bender" JSON key, and moves it through
 * Android Parcels by writing a 0 or 1 presence flag ahead of the Bender's own data.
 */
package com.draritec.data.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class FunctionalFeatures(

    @SerializedName("bender")
    val bender: Bender? = null

) : Parcelable {
    companion object CREATOR : Parcelable.Creator<FunctionalFeatures> {
        override fun createFromParcel(parcel: Parcel): FunctionalFeatures {
            // The flag must be read before the Bender, in the order writeToParcel wrote them; a 0
            // means no Bender data follows.
            return FunctionalFeatures(
                parcel.readInt().let { if (it == 0) null else Bender.CREATOR.createFromParcel(parcel) }
            )
        }

        override fun newArray(size: Int): Array<FunctionalFeatures?> = arrayOfNulls(size)
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        bender.let { parcel.writeInt(if (it != null) 1 else 0); it?.writeToParcel(parcel, flags) }
    }
}
