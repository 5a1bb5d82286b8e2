/*
 * Carries the validation messages for each field of a bot edit error, one list of strings per
 * field, which Gson fills from the matching JSON key and leaves null when that key is absent.
 * EditBotErrorModel writes a presence flag, then calls writeToParcel here, and reads the lists
 * back through CREATOR. The seventeen lists are written and read strictly in constructor order, so
 * createFromParcel's positional arguments line up only while both sequences match.
 */
package com.draritec.data.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

/**
 * Error messages per bot field
 */
data class Errors(
    @SerializedName("robotId")
    val robotId: List<String>? = null,
    @SerializedName("name")
    val name: List<String>? = null,
    @SerializedName("firstOrderVolume")
    val firstOrderVolume: List<String>? = null,
    @SerializedName("takeProfitPercent")
    val takeProfitPercent: List<String>? = null,
    @SerializedName("extraOrderMaxNumber")
    val extraOrderMaxNumber: List<String>? = null,
    @SerializedName("maxOrderPrice")
    val maxOrderPrice: List<String>? = null,
    @SerializedName("minOrderPrice")
    val minOrderPrice: List<String>? = null,
    @SerializedName("extraOrderOffsetPercent")
    val extraOrderOffsetPercent: List<String>? = null,
    @SerializedName("extraOrderVolume")
    val extraOrderVolume: List<String>? = null,
    @SerializedName("trailingTakeProfitPercent")
    val trailingTakeProfitPercent: List<String>? = null,
    @SerializedName("isStopLossOn")
    val isStopLossOn: List<String>? = null,
    @SerializedName("stopLossValue")
    val stopLossValue: List<String>? = null,
    @SerializedName("showMartingale")
    val showMartingale: List<String>? = null,
    @SerializedName("martingale")
    val martingale: List<String>? = null,
    @SerializedName("bollinger")
    val bollinger: List<String>? = null,
    @SerializedName("macd")
    val macd: List<String>? = null,
    @SerializedName("rsi")
    val rsi: List<String>? = null
) : Parcelable {

    /**
     * writeStringList stores a null list as length -1, so createStringArrayList returns null
     * rather than an empty list; an empty list comes back empty.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Adding, removing or moving a field must change this sequence and the reader below
        // together, or every later list lands in the wrong property.
        parcel.writeStringList(robotId)
        parcel.writeStringList(name)
        parcel.writeStringList(firstOrderVolume)
        parcel.writeStringList(takeProfitPercent)
        parcel.writeStringList(extraOrderMaxNumber)
        parcel.writeStringList(maxOrderPrice)
        parcel.writeStringList(minOrderPrice)
        parcel.writeStringList(extraOrderOffsetPercent)
        parcel.writeStringList(extraOrderVolume)
        parcel.writeStringList(trailingTakeProfitPercent)
        parcel.writeStringList(isStopLossOn)
        parcel.writeStringList(stopLossValue)
        parcel.writeStringList(showMartingale)
        parcel.writeStringList(martingale)
        parcel.writeStringList(bollinger)
        parcel.writeStringList(macd)
        parcel.writeStringList(rsi)
    }

    /**
     * Zero because no file descriptors are written.
     */
    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Errors> {
        override fun createFromParcel(parcel: Parcel): Errors {
            // Arguments are positional: the first list read becomes robotId and the seventeenth
            // becomes rsi, mirroring the write order above.
            return Errors(
                parcel.createStringArrayList(),
                parcel.createStringArrayList(),
                parcel.createStringArrayList(),
                parcel.createStringArrayList(),
                parcel.createStringArrayList(),
                parcel.createStringArrayList(),
                parcel.createStringArrayList(),
                parcel.createStringArrayList(),
                parcel.createStringArrayList(),
                parcel.createStringArrayList(),
                parcel.createStringArrayList(),
                parcel.createStringArrayList(),
                parcel.createStringArrayList(),
                parcel.createStringArrayList(),
                parcel.createStringArrayList(),
                parcel.createStringArrayList(),
                parcel.createStringArrayList()
            )
        }

        override fun newArray(size: Int): Array<Errors?> {
            return arrayOfNulls(size)
        }
    }
}
