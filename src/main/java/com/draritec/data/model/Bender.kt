/*
 * Carries three nullable string lists and lets Android pass them through a Parcel. writeToParcel
 * writes the lists in a fixed order, and CREATOR reads them back by position in that same order,
 * so the two must change together. equals, hashCode and toString repeat what a data class would
 * generate.
 */
package com.draritec.data.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class Bender(@SerializedName("robotsAvailable") val robotsAvailable: List<String>? = null,
                  @SerializedName("taIndicators") val taIndicators: List<String>? = null,
                  @SerializedName("extraFields") val extraFields: List<String>? = null) : Parcelable {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Bender) return false

        // List equality compares elements in order, so the same strings in a different order make
        // two instances unequal.
        if (robotsAvailable != other.robotsAvailable) return false
        if (taIndicators != other.taIndicators) return false
        if (extraFields != other.extraFields) return false

        return true
    }

    override fun hashCode(): Int {
        var result = robotsAvailable?.hashCode() ?: 0
        result = 31 * result + (taIndicators?.hashCode() ?: 0)
        result = 31 * result + (extraFields?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "Bender(robotsAvailable=$robotsAvailable, taIndicators=$taIndicators, extraFields=$extraFields)"
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // A null list is written as a marker that createStringArrayList turns back into null, so
        // nullness survives the round trip.
        parcel.writeStringList(robotsAvailable)
        parcel.writeStringList(taIndicators)
        parcel.writeStringList(extraFields)
    }

    override fun describeContents(): Int {
        // Returns 0 because no file descriptors are written into the parcel.
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Bender> {
        override fun createFromParcel(parcel: Parcel): Bender {
            // Reads robotsAvailable, then taIndicators, then extraFields, matching the write order
            // exactly.
            return Bender(
                parcel.createStringArrayList(),
                parcel.createStringArrayList(),
                parcel.createStringArrayList())
        }

        override fun newArray(size: Int): Array<Bender?> {
            return arrayOfNulls(size)
        }
    }
}
