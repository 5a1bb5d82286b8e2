/*
 * Models the TradingView setting, which Gson reads from JSON and Android can move across process
 * or component boundaries as a Parcelable. Its layout matches StopLoss field for field: five
 * IBaseItem strings, then a 0/1 int that tells whether a nested ExtraData follows. The Parcel
 * constructor must consume values in exactly the order writeToParcel emits them.
 */
package com.draritec.data.model.marketplace.botsettings

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class TradingView(
    @SerializedName("field") override var field: String? = null,
    @SerializedName("name") override var name: String? = null,
    @SerializedName("value") override var value: String? = null,
    @SerializedName("unit") override var unit: String? = null,
    @SerializedName("label") override var label: String? = null,
    @SerializedName("extraData") var extraData: ExtraData?,
) : Parcelable, IBaseItem {
    /**
     * If extraData was null, only the flag 0 was written, so nothing more is read for it. A 1
     * means ExtraData's own format follows.
     */
    private constructor(parcel: Parcel) : this(
        field = parcel.readString(),
        name = parcel.readString(),
        value = parcel.readString(),
        unit = parcel.readString(),
        label = parcel.readString(),
        extraData = if (parcel.readInt() == 0) null else ExtraData.CREATOR.createFromParcel(parcel)
    )

    /**
     * A null string is still written, so each of the five slots always takes one entry, whatever
     * its value.
     */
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
            extraData.writeToParcel(parcel, flags)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        /**
         * Without a static CREATOR field, unparcelling this class fails at runtime.
         */
        @JvmField
        val CREATOR = object : Parcelable.Creator<TradingView> {
            override fun createFromParcel(parcel: Parcel): TradingView = TradingView(
                parcel
            )
            override fun newArray(size: Int): Array<TradingView?> = arrayOfNulls(size)
        }
    }
}
