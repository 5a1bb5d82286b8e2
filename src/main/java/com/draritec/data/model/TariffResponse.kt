/*
 * Carries a tariff's id, title, expiry string and status, and lets Android move it through a
 * Parcel. Gson reads expiredAt from the key expired_at. The Parcel constructor must read fields in
 * the order writeToParcel writes them: the id presence flag and id, then title, expiredAt and the
 * nested status.
 */
package com.draritec.data.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

class TariffResponse (
    val id: Long?,
    val title: String?,
    @SerializedName("expired_at")
    val expiredAt: String?,
    val status: TariffStatusResponse?
): Parcelable{

    /**
     * The status comes back through readParcelable with TariffStatusResponse's class loader, which
     * matches writeParcelable's output and yields null when null was written.
     */
    constructor(parcel: Parcel) : this(
        if (parcel.readInt() == 0) null else parcel.readLong(),
        parcel.readString(),
        parcel.readString(),
        parcel.readParcelable(TariffStatusResponse::class.java.classLoader)
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Presence flag keeps the layout readable when id is null
        if (id == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeLong(id)
        }
        parcel.writeString(title)
        parcel.writeString(expiredAt)
        // writeParcelable records the status's class before its contents, so the reader can
        // rebuild it or get null.
        parcel.writeParcelable(status, flags)
    }

    override fun describeContents(): Int {
        return 0
    }
    companion object CREATOR : Parcelable.Creator<TariffResponse> {
        override fun createFromParcel(parcel: Parcel): TariffResponse {
            return TariffResponse(parcel)
        }

        override fun newArray(size: Int): Array<TariffResponse?> {
            return arrayOfNulls(size)
        }
    }
}
