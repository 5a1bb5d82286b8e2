/*
 * Carries the TradingView webhook setting from JSON via Gson and between Android components as a
 * Parcelable. The string fields match the other bot-setting items, but the nested payload is
 * TvWebHooksExtra rather than ExtraData. Writing and reading follow one order: five strings, a
 * presence int, then the TvWebHooksExtra bytes only when that int is 1.
 */
package com.draritec.data.model.marketplace.botsettings

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class TvWebHooks(
    @SerializedName("field") override var field: String? = null,
    @SerializedName("name") override var name: String? = null,
    @SerializedName("value") override var value: String? = null,
    @SerializedName("unit") override var unit: String? = null,
    @SerializedName("label") override var label: String? = null,
    @SerializedName("extraData") var extraData: TvWebHooksExtra?,
) : Parcelable, IBaseItem {
    /**
     * Any flag other than 0 is treated as present, and reading is handed to TvWebHooksExtra's
     * creator.
     */
    private constructor(parcel: Parcel) : this(
        field = parcel.readString(),
        name = parcel.readString(),
        value = parcel.readString(),
        unit = parcel.readString(),
        label = parcel.readString(),
        extraData = if (parcel.readInt() == 0) null else TvWebHooksExtra.CREATOR.createFromParcel(parcel)
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(field)
        parcel.writeString(name)
        parcel.writeString(value)
        parcel.writeString(unit)
        parcel.writeString(label)
        // Presence flag, followed by the payload when present
        val extraData = this.extraData
        if (extraData == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            // flags is passed through unchanged, so the nested object sees the same write context
            // as this one.
            extraData.writeToParcel(parcel, flags)
        }
    }

    /**
     * 0 declares that this object carries no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<TvWebHooks> {
            override fun createFromParcel(parcel: Parcel): TvWebHooks = TvWebHooks(
                parcel
            )
            override fun newArray(size: Int): Array<TvWebHooks?> = arrayOfNulls(size)
        }
    }
}
