/*
 * Holds an error reply to a bot edit, filled by Gson from the JSON keys named in the annotations
 * and passed between Android components as a Parcelable. writeToParcel and createFromParcel must
 * keep the same field order: the status string, then success behind a presence flag, then the
 * nested Errors behind a presence flag, then message.
 */
package com.draritec.data.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class EditBotErrorModel(
    @SerializedName("status")
    val status: String?,
    @SerializedName("success")
    val success: Boolean?,
    @SerializedName("errors")
    val errors: Errors?,
    @SerializedName("message")
    val message: String?
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(status)
        // Parcel has no nullable boolean, so the 0/1 flag goes first: success = false writes 1
        // then 0, and null writes only 0.
        if (success == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(if (success) 1 else 0)
        }
        if (errors == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            // Errors writes its lists inline with no type header, so the reader calls
            // Errors.CREATOR directly once the flag reads non-zero.
            errors.writeToParcel(parcel, flags)
        }
        parcel.writeString(message)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<EditBotErrorModel> {
        override fun createFromParcel(parcel: Parcel): EditBotErrorModel {
            return EditBotErrorModel(
                parcel.readString(),
                // a presence flag precedes the boolean value
                if (parcel.readInt() == 0) null else parcel.readInt() != 0,
                if (parcel.readInt() != 0) Errors.CREATOR.createFromParcel(parcel) else null,
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<EditBotErrorModel?> {
            return arrayOfNulls(size)
        }
    }

}
