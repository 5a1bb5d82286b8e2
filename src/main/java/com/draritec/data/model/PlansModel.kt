/*
 * Holds one subscription plan and lets Android pass it through a Parcel. Gson fills the fields
 * from JSON keys of the same names, and every field may be absent. writeToParcel and the Parcel
 * constructor must handle fields in the same order: id, title, details, pricesTitle, then the
 * nested FunctionalFeatures. Nullable non-string values carry a leading 1/0 presence int so the
 * reader knows whether a value follows.
 */
package com.draritec.data.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class PlansModel(
    @SerializedName("id")
    val id: Int? = null,
    @SerializedName("title")
    val title: String? = null,
    @SerializedName("details")
    val details: List<String>? = null,
    @SerializedName("pricesTitle")
    val pricesTitle: String? = null,
    @SerializedName("functionalFeatures")
    val functionalFeatures: FunctionalFeatures? = null
) : Parcelable {
    /**
     * Reads back in writeToParcel's order; id 5 arrives as ints 1,5, a null id as a lone 0.
     */
    constructor(parcel: Parcel) : this(
        if (parcel.readInt() == 0) null else parcel.readInt(),
        parcel.readString(),
        parcel.createStringArrayList(),
        parcel.readString(),
        if (parcel.readInt() != 0) FunctionalFeatures.CREATOR.createFromParcel(parcel) else null
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if (id == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(id)
        }
        parcel.writeString(title)
        parcel.writeStringList(details)
        parcel.writeString(pricesTitle)
        if (functionalFeatures == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            // Nested features are written inline, so the reader hands the same parcel to
            // FunctionalFeatures.CREATOR.
            functionalFeatures.writeToParcel(parcel, flags)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<PlansModel> {
        override fun createFromParcel(parcel: Parcel): PlansModel {
            return PlansModel(parcel)
        }

        override fun newArray(size: Int): Array<PlansModel?> {
            return arrayOfNulls(size)
        }
    }
}
