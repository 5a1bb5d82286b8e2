/*
 * Holds four optional BaseItem settings, filled by Gson from the JSON keys in the annotations, and
 * copies them through an Android Parcel. writeToParcel writes each item behind an int presence
 * flag, and createFromParcel reads the flags and items back in one fixed order: isTrailing,
 * restart, rating, tradingViewTimer. The two methods must stay in step, because a Parcel carries
 * no field names.
 */
package com.draritec.data.model.marketplace.botsettings

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class ExtraData(
    @SerializedName("isTrailing")
    var  isTrailing:BaseItem?,
    @SerializedName("restart")
    var restart:BaseItem?,
    @SerializedName("rating")
    val rating:BaseItem?,
    @SerializedName("tradingViewTimer")
    val tradingViewTimer:BaseItem?,
) : Parcelable{
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // A 0 flag alone marks a null item, and a 1 is followed by the item's own data. With only
        // rating set, the parcel holds 0, 0, 1, rating's data, 0.
        if(this.isTrailing == null){
            parcel.writeInt(0)
        }else{
            parcel.writeInt(1)
            this.isTrailing!!.writeToParcel(parcel, flags)
        }
        if(this.restart == null){
            parcel.writeInt(0)
        }else{
            parcel.writeInt(1)
            this.restart!!.writeToParcel(parcel, flags)
        }
        if(this.rating == null){
            parcel.writeInt(0)
        }else{
            parcel.writeInt(1)
            this.rating.writeToParcel(parcel, flags)
        }
        if(this.tradingViewTimer == null){
            parcel.writeInt(0)
        }else{
            parcel.writeInt(1)
            this.tradingViewTimer.writeToParcel(parcel, flags)
        }
    }
    override fun describeContents(): Int =0
    companion object CREATOR : Parcelable.Creator<ExtraData> {
        override fun createFromParcel(parcel: Parcel): ExtraData {
            // Named arguments are evaluated as written, so each readInt here takes the flag that
            // the matching write produced; reordering either side shifts every later read.
            return ExtraData(
                isTrailing = if(parcel.readInt() == 0){
                    null
                }else{
                    BaseItem.createFromParcel(parcel)
                },
                restart = if(parcel.readInt() == 0){
                    null
                }else{
                    BaseItem.createFromParcel(parcel)
                },
                rating =  if(parcel.readInt() == 0){
                    null
                }else{
                    BaseItem.createFromParcel(parcel)
                },
                tradingViewTimer = if(parcel.readInt() ==0){
                    null
                }else{
                    BaseItem.createFromParcel(parcel)
                }
            )
        }

        override fun newArray(size: Int): Array<ExtraData?> {
            return arrayOfNulls(size)
        }
    }
}
