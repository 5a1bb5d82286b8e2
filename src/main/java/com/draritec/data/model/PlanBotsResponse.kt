/*
 * Holds allowed and active bot counts and can pass through a Parcel as two nullable values,
 * allowed first. Null counts survive the round trip because writeValue stores a null marker.
 */
package com.draritec.data.model

import android.os.Parcel
import android.os.Parcelable

class PlanBotsResponse(
    val allowed: Long?,
    val active: Long?) : Parcelable {

    /**
     * The safe cast turns any value read back that is not a Long into null instead of throwing.
     */
    constructor(parcel: Parcel) : this(
        parcel.readValue(Long::class.java.classLoader) as? Long,
        parcel.readValue(Long::class.java.classLoader) as? Long
    )

    /**
     * Order here must match the parcel constructor: allowed, then active.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeValue(allowed)
        parcel.writeValue(active)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<PlanBotsResponse> {
        override fun createFromParcel(parcel: Parcel): PlanBotsResponse {
            return PlanBotsResponse(parcel)
        }

        override fun newArray(size: Int): Array<PlanBotsResponse?> {
            return arrayOfNulls(size)
        }
    }
}
