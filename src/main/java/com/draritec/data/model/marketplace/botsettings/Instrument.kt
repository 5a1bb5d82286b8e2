/*
 * Models one instrument entry of the bot settings, pairing the IBaseItem display strings with
 * numeric ids, and copies it through an Android Parcel. writeToParcel and createFromParcel share
 * one field order. Strings are written directly because Parcel stores null strings itself, while
 * each nullable Int gets a 0/1 flag first. Because value is declared as a String, the sValue
 * getter in IBaseItem can cast it and append the unit.
 */
package com.draritec.data.model.marketplace.botsettings

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class Instrument(
    @SerializedName("field")
    override var field:String ?= null,
    @SerializedName("name")
    override var name:String?=null,
    @SerializedName("value")
    override var value:String ?= null,
    @SerializedName("unit")
    override var unit:String?= null,
    @SerializedName("label")
    override var label:String?= null,
    @SerializedName("instrument_id")
   val instrument_id: Int?,
    @SerializedName("base")
    val base: String?,
    @SerializedName("quote")
    val quote: String?,
    @SerializedName("base_coin_id")
    val base_coin_id: Int?,
    @SerializedName("quote_coin_id")
    val quote_coin_id: Int?
) : IBaseItem,Parcelable{

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(field)
        parcel.writeString(name)
        parcel.writeString(value)
        parcel.writeString(unit)
        parcel.writeString(label)
        // The flag comes before the value: an instrument_id of 42 writes 1 then 42, and null
        // writes only 0, so the reader must not take a second int after a 0.
        if(this.instrument_id == null){
            parcel.writeInt(0)
        }else{
            parcel.writeInt(1)
            parcel.writeInt(this.instrument_id)
        }
        parcel.writeString(this.base)
        parcel.writeString(this.quote)
        if(this.base_coin_id == null){
            parcel.writeInt(0)
        }else{
            parcel.writeInt(1)
            parcel.writeInt(this.base_coin_id)
        }
        if(this.quote_coin_id == null){
            parcel.writeInt(0)
        }else{
            parcel.writeInt(1)
            parcel.writeInt(this.quote_coin_id)
        }
    }
    override fun describeContents(): Int =0
    /**
     * The companion is named CREATOR because Android looks up a static field of that name to
     * rebuild Parcelable objects.
     */
    companion object CREATOR : Parcelable.Creator<Instrument> {
        override fun createFromParcel(parcel: Parcel): Instrument {
            // Reads in exactly the order of writeToParcel; each readInt() == 0 test takes the flag
            // before deciding whether an id follows.
            return Instrument(
                field = parcel.readString(),
                name =  parcel.readString(),
                value = parcel.readString(),
                unit = parcel.readString(),
                label = parcel.readString(),
                instrument_id = if (parcel.readInt() == 0) null else parcel.readInt(),
                base = parcel.readString(),
                quote = parcel.readString(),
                base_coin_id = if (parcel.readInt() == 0) null else parcel.readInt(),
                quote_coin_id = if (parcel.readInt() == 0) null else parcel.readInt()
            )
        }

        override fun newArray(size: Int): Array<Instrument?> {
            return arrayOfNulls(size)
        }
    }
}
