/*
 * Holds the exchange, strategy and market filter choices, each a nullable list of BaseItem from
 * JSON, and parcels them. Each list is written as a flag, 1 if present and 0 if null. A present
 * list then gets its size and its items. The constructor reads the three lists back in the same
 * order: exchange, strategy, market.
 */
package com.draritec.data.model.marketplace

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName
import com.draritec.data.model.marketplace.botsettings.BaseItem
import com.draritec.data.model.marketplace.botsettings.CREATOR

data class MarketplaceFilterModel(
    @SerializedName("exchange_id")
    var exchange_id: List<BaseItem>?,
    @SerializedName("strategy")
    val strategy: List<BaseItem>?,
    @SerializedName("market")
    val market: List<BaseItem>?
) : Parcelable {
    /**
     * Each argument reads the flag and, only when it is non-zero, the size and that many items.
     * Reordering these arguments would misread the stream.
     */
    constructor(parcel: Parcel) : this(
        if (parcel.readInt() == 0) null else {
            // MutableList(n) runs the lambda n times in index order. An empty list written as 1, 0
            // therefore reads back as an empty list, not null.
            MutableList(parcel.readInt()) { BaseItem.CREATOR.createFromParcel(parcel) }
        },
        if (parcel.readInt() == 0) null else {
            MutableList(parcel.readInt()) { BaseItem.CREATOR.createFromParcel(parcel) }
        },
        if (parcel.readInt() == 0) null else {
            MutableList(parcel.readInt()) { BaseItem.CREATOR.createFromParcel(parcel) }
        })

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.apply {
            // The run branch fires only for a null list, because the let block ends in forEach and
            // returns Unit, never null.
            exchange_id?.let { writeInt(1); writeInt(it.size); it.forEach { it.writeToParcel(parcel, flags) } } ?: run { parcel.writeInt(0) }
            strategy?.let { writeInt(1); writeInt(it.size); it.forEach { it.writeToParcel(parcel, flags) } } ?: run { parcel.writeInt(0) }
            market?.let { writeInt(1); writeInt(it.size); it.forEach { it.writeToParcel(parcel, flags) } } ?: run { parcel.writeInt(0) }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<MarketplaceFilterModel> {
        override fun createFromParcel(parcel: Parcel): MarketplaceFilterModel {
            return MarketplaceFilterModel(parcel)
        }

        override fun newArray(size: Int): Array<MarketplaceFilterModel?> {
            return arrayOfNulls(size)
        }
    }
}
