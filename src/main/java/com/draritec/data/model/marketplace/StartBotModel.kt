package com.draritec.data.model.marketplace

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

/**
 * Represents a model for starting a bot.
 * This class is used to encapsulate the necessary information for initiating a bot,
 * including its identifier and type.
 */
data class StartBotModel(
    @SerializedName("id") val id: Int?,
    @SerializedName("type") val type: StartBotType?
) : Parcelable {

    /**
     * Restores a model from a parcel written by [writeToParcel]; each nullable value
     * is preceded by a presence flag.
     */
    constructor(parcel: Parcel) : this(
        if (parcel.readInt() == 0) null else parcel.readInt(),
        if (parcel.readInt() != 0) StartBotType.valueOf(parcel.readString()!!) else null
    )

    /**
     * Write order must mirror the constructor's reads: a 0/1 presence flag, then the value only
     * when the flag is 1.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(if (id == null) 0 else 1)
        id?.let {
            parcel.writeInt(it)
        }
        parcel.writeInt(if (type == null) 0 else 1)
        type?.let {
            // The type is stored by constant name and restored with valueOf, so renaming a
            // constant breaks restoring older parcels.
            parcel.writeString(type.name)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        /**
         * Android looks up CREATOR as a static field, which JvmField provides.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<StartBotModel> =
            object : Parcelable.Creator<StartBotModel> {
                override fun createFromParcel(parcel: Parcel): StartBotModel {
                    return StartBotModel(parcel)
                }

                override fun newArray(size: Int): Array<StartBotModel?> {
                    return arrayOfNulls(size)
                }
            }
    }

}
