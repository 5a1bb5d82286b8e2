package com.draritec.data.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import java.math.BigDecimal

class ActiveDealResponse(val takeProfit: Double?, // %take profit
                         val takeProfitVolume: Double?, // total to sell if it goes TP



                         val baseTicker: String?, // BTC
                         val baseVolume: Double?, // 0,000364
                         val quotedTicker: String?, // USDT
                         val quotedVolume: Double?, // 3,9 USDT
                         val orders: List<OrderResponse>?,
                         @SerializedName("deal_id")
                         val dealId: Long?,
                         @SerializedName("current_rate")
                         val currentRate: BigDecimal?, // 9100
                         @SerializedName("executed_extra_orders")
                         val executedExtraOrders: Int?,
                         val status: String?,


                         val zeroProfitLevel: BigDecimal?,
                         var tpProgress: Int?) : Parcelable {
    /**
     * Read order must match writeToParcel field by field; changing one side alone misreads every
     * later field.
     */
    constructor(parcel: Parcel) : this(
        parcel.readDouble(),
        parcel.readDouble(),
        parcel.readString()!!,
        parcel.readDouble(),
        parcel.readString()!!,
        parcel.readDouble(),
        parcel.createTypedArrayList(OrderResponse) ?: emptyList(),
        parcel.readLong(),
        BigDecimal(parcel.readString()),
        parcel.readInt(),
        parcel.readString()!!,
        BigDecimal(parcel.readString()),
        parcel.readInt()
    )

    /**
     * Matches the enum name exactly and case-sensitively; a null or unknown status gives null.
     */
    fun getStatusEnum(): DealStatusResponse? {
        return status?.let { str ->
            DealStatusResponse.values().find { it.name == str }
        }
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        takeProfit?.let { parcel.writeDouble(it) }
        takeProfitVolume?.let { parcel.writeDouble(it) }
        parcel.writeString(baseTicker)
        baseVolume?.let { parcel.writeDouble(it) }
        parcel.writeString(quotedTicker)
        quotedVolume?.let { parcel.writeDouble(it) }
        parcel.writeTypedList(orders)
        dealId?.let { parcel.writeLong(it) }
        // toString() gives the exact digits, e.g. "9100", which BigDecimal(String) reads back
        // unchanged.
        parcel.writeString(currentRate.toString())
        executedExtraOrders?.let { parcel.writeInt(it) }
        parcel.writeString(status)
        parcel.writeString(zeroProfitLevel.toString())
        tpProgress?.let { parcel.writeInt(it) }
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Named CREATOR so Android finds it when rebuilding the object from a Parcel.
     */
    companion object CREATOR : Parcelable.Creator<ActiveDealResponse> {
        override fun createFromParcel(parcel: Parcel): ActiveDealResponse {
            return ActiveDealResponse(parcel)
        }

        override fun newArray(size: Int): Array<ActiveDealResponse?> {
            return arrayOfNulls(size)
        }
    }
}
