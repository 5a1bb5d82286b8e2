/*
 * Carries the minimum order notional for one instrument pair and copies it through an Android
 * Parcel. The nullable instrumentId and minNotional are written behind a 0/1 flag, the strings are
 * written directly, and createFromParcel reads them back in the same order.
 */
package com.draritec.data.model.marketplace.botsettings

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class MinOrderVolume(
    @SerializedName("instrumentId")
    val instrumentId: Int?,
    @SerializedName("pair")
    val pair: String?,
    @SerializedName("minNotional")
    val minNotional: Double?,
    @SerializedName("currency")
    val currency: String?
): Parcelable{
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if(this.instrumentId == null){
            parcel.writeInt(0)
        }else{
            parcel.writeInt(1)
            parcel.writeInt(this.instrumentId)
        }
        parcel.writeString(this.pair)
        // A minNotional of 10.5 writes int 1 then double 10.5; null writes only int 0, so the
        // reader never calls readDouble for it.
        if(this.minNotional == null){
            parcel.writeInt(0)
        }else{
            parcel.writeInt(1)
            parcel.writeDouble(this.minNotional)
        }
        parcel.writeString(this.currency)
    }
    override fun describeContents(): Int =0
    companion object CREATOR : Parcelable.Creator<MinOrderVolume> {
        override fun createFromParcel(parcel: Parcel): MinOrderVolume {
            // Each flag is read before its value, so pair and currency are read from right where
            // the preceding number or flag ended.
            return MinOrderVolume(
                instrumentId = if(parcel.readInt() ==0){
                                null
                                }else{
                                      parcel.readInt()
                                },
                pair = parcel.readString(),
                minNotional = if(parcel.readInt() ==0){
                                   null
                                   }else{
                                    parcel.readDouble()
                                    },
                currency = parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<MinOrderVolume?> {
            return arrayOfNulls(size)
        }
    }
}
