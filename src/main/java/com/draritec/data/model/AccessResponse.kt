/*
 * Parcelable model of an access, so it can travel in Bundles and Intents. writeToParcel and the
 * Parcel constructor must handle the four fields in the same order. The Longs are written with
 * writeValue so that null survives the round trip.
 */
package com.draritec.data.model

import android.os.Parcel
import android.os.Parcelable

data class AccessResponse(
    val access_id: Long?,
    val exchange: String?,
    val title: String?,
    val created: Long?
) : Parcelable {
    /**
     * readValue gives null where a null was written. `as? Long` also yields null rather than
     * throwing if the stored type differs.
     */
    constructor(parcel: Parcel) : this(
        parcel.readValue(Long::class.java.classLoader) as? Long,
        parcel.readString(),
        parcel.readString(),
        parcel.readValue(Long::class.java.classLoader) as? Long
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeValue(access_id)
        parcel.writeString(exchange)
        parcel.writeString(title)
        parcel.writeValue(created)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Android looks up this object by the name CREATOR to unparcel the class.
     */
    companion object CREATOR : Parcelable.Creator<AccessResponse> {
        override fun createFromParcel(parcel: Parcel): AccessResponse {
            return AccessResponse(parcel)
        }

        override fun newArray(size: Int): Array<AccessResponse?> {
            return arrayOfNulls(size)
        }
    }


}
