/*
 * Holds one stop-loss setting that Gson fills from the JSON keys and that Android can pass between
 * components as a Parcelable. The five nullable strings override IBaseItem, and extraData is the
 * only nested object. writeToParcel and the private Parcel constructor share one layout: five
 * strings, an int flag, then ExtraData only when the flag is 1. Changing one side without the
 * other shifts every later read.
 */
package com.draritec.data.model.marketplace.botsettings

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class StopLoss(
    @SerializedName("field") override var field: String? = null,
    @SerializedName("name") override var name: String? = null,
    @SerializedName("value") override var value: String? = null,
    @SerializedName("unit") override var unit: String? = null,
    @SerializedName("label") override var label: String? = null,
    @SerializedName("extraData") var extraData: ExtraData?
) : IBaseItem, Parcelable {
    /**
     * Reads in writeToParcel's order. A flag of 0 gives null extraData, and any other value lets
     * ExtraData's creator read the bytes that follow.
     */
    private constructor(parcel: Parcel) : this(
        field = parcel.readString(),
        name = parcel.readString(),
        value = parcel.readString(),
        unit = parcel.readString(),
        label = parcel.readString(),
        extraData = if (parcel.readInt() == 0) null else ExtraData.CREATOR.createFromParcel(parcel)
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
            extraData.writeToParcel(parcel, flags)
        }
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<StopLoss> {
            override fun createFromParcel(parcel: Parcel): StopLoss = StopLoss(parcel)
            override fun newArray(size: Int): Array<StopLoss?> = arrayOfNulls(size)
        }
    }
}
