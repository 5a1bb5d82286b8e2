package com.draritec.data.model

import android.os.Parcel
import android.os.Parcelable

/**
 * Parcel layout is a nullable long id value followed by the name string; the constructor and writeToParcel must
 * agree on it.
 */
data class InstrumentResponse(val id: Long?, val name: String?) : Parcelable {

    /**
     * Reads fields in the order writeToParcel writes them.
     */
    constructor(parcel: Parcel) : this(
        parcel.readValue(Long::class.java.classLoader) as Long?,
        parcel.readString()
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeValue(id)
        parcel.writeString(name)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<InstrumentResponse> {
        override fun createFromParcel(parcel: Parcel): InstrumentResponse {
            return InstrumentResponse(parcel)
        }

        override fun newArray(size: Int): Array<InstrumentResponse?> {
            return arrayOfNulls(size)
        }
    }
}
