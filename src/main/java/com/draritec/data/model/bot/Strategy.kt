package com.draritec.data.model.bot

import android.os.Parcel
import android.os.Parcelable

/**
 * The strategy part of a bot's config in the common bot list. Parcel layout: name, then
 * extraOrderMaxNumber as a value (null included).
 */
data class Strategy(
    val name: String?,
    val extraOrderMaxNumber: Int?
) : Parcelable {
    private constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readValue(Int::class.java.classLoader) as Int?
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
        parcel.writeValue(extraOrderMaxNumber)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<Strategy> {
        override fun createFromParcel(parcel: Parcel): Strategy = Strategy(parcel)

        override fun newArray(size: Int): Array<Strategy?> = arrayOfNulls(size)
    }
}
