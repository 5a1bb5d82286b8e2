/*
 * Holds one deal record whose fields Gson fills from JSON, all nullable, and lets Android pass it
 * between components as a Parcelable. writeToParcel stores the fields one by one, the parcel
 * constructor reads them back in that same order, and CREATOR rebuilds instances through that
 * constructor. getStatusEnum turns the raw status string into a DealStatusResponse constant.
 */
package com.draritec.data.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class DealResponse(
    val deal_id: Long?,
    val bot_id: Long?,
    val status: String?,
    val bot_title: String?,
    val pair: String?,
    val exchange: ExchangeResponse?,
    val modified: Long?,
    val profit: Double?,
    val take_profit: Double?,
    val take_profit_order_number : String?,
    val take_profit_volume: Double?,
    val take_profit_commision_asset : String?,
    @SerializedName("executed_extra_orders")
    val executedExtraOrders: Int?
) : Parcelable{
    /**
     * Each read must match writeToParcel's order exactly. readValue keeps nulls, and the `as?`
     * casts turn a null or mismatched value into null rather than throwing.
     */
    constructor(parcel: Parcel) : this(
        parcel.readValue(Long::class.java.classLoader) as? Long,
        parcel.readValue(Long::class.java.classLoader) as? Long,
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        (parcel.readValue(Int::class.java.classLoader) as? Int)?.let { ExchangeResponse.values()[it] },
        parcel.readValue(Long::class.java.classLoader) as? Long,
        parcel.readValue(Double::class.java.classLoader) as? Double,
        parcel.readValue(Double::class.java.classLoader) as? Double,
        parcel.readString(),
        parcel.readValue(Double::class.java.classLoader) as? Double,
        parcel.readString(),
        parcel.readValue(Int::class.java.classLoader) as? Int
    )


    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeValue(deal_id)
        parcel.writeValue(bot_id)
        parcel.writeString(status)
        parcel.writeString(bot_title)
        parcel.writeString(pair)
        // The exchange enum is stored as its ordinal, with null kept as null. Reordering
        // ExchangeResponse's constants changes which exchange a parceled ordinal maps back to.
        parcel.writeValue(exchange?.ordinal)
        parcel.writeValue(modified)
        parcel.writeValue(profit)
        parcel.writeValue(take_profit)
        parcel.writeString(take_profit_order_number)
        parcel.writeValue(take_profit_volume)
        parcel.writeString(take_profit_commision_asset)
        parcel.writeValue(executedExtraOrders)

    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<DealResponse> {
        override fun createFromParcel(parcel: Parcel): DealResponse {
            return DealResponse(parcel)
        }

        override fun newArray(size: Int): Array<DealResponse?> {
            return arrayOfNulls(size)
        }
    }

    fun getStatusEnum(): DealStatusResponse? {
        // Matches on the constant name, not `called`. "ACTIVE" gives ACTIVE, but "Active" or "tp
        // resetting" gives null, and a null status also returns null.
        return status?.let { DealStatusResponse.values().find { enum -> enum.name == status } }
    }
}
