/*
 * A list-row model for one marketplace entry that Gson fills from JSON through the SerializedName
 * keys and that can be sent through a Parcel. It holds the MarketplaceItemModel properties plus
 * three view fields, editorsPick, firstItem and exchangeName, which carry no SerializedName key.
 * The Parcel constructor and writeToParcel must handle all fifteen properties in the same order:
 * nullable numbers and the chart list get a presence int, strings use the Parcel's own null
 * handling, and the two non-null Booleans are plain ints. equals and hashCode cover the same
 * fifteen properties.
 */
package com.draritec.data.model.marketplace

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName
import com.draritec.core.adapter.RecyclerViewModel

/**
 * Note that the JSON key for chartData is "chart-data", with a hyphen, unlike the underscored keys
 * of the others.
 */
data class MarketplaceItemViewModel(@SerializedName("profit")
                                    override val profit: Double?,
                                    @SerializedName("id")
                                    override val id: Int?,
                                    @SerializedName("exchange_id")
                                    override val exchange_id: Int?,
                                    @SerializedName("instrument")
                                    override val instrument: String?,
                                    @SerializedName("type")
                                    override val type: String?,
                                    @SerializedName("market")
                                    override val market: String?,
                                    @SerializedName("strategy")
                                    override val strategy: String?,
                                    @SerializedName("copied")
                                    override val copied: Int?,
                                    @SerializedName("created_at")
                                    override val created_at: String?,
                                    @SerializedName("base_coin_img")
                                    override val base_coin_img: String?,
                                    @SerializedName("quote_coin_img")
                                    override val quote_coin_img: String?,
                                    @SerializedName("chart-data")
                                    override val chartData: List<ChartDataModel>?,
                                    var editorsPick: Boolean = false,
                                    var firstItem: Boolean = false,
                                    var exchangeName: String? = null)
    : RecyclerViewModel(), MarketplaceItemModel, Parcelable {

    // Mirrors writeToParcel field by field. For example, profit=2.5 was written as 1 then 2.5,
    // while a null profit was a single 0, so the double is read only when the flag is nonzero. One
    // missing or extra read shifts every later field.
    constructor(parcel: Parcel) : this(
        if (parcel.readInt() == 0) null else parcel.readDouble(),
        if (parcel.readInt() == 0) null else parcel.readInt(),
        if (parcel.readInt() == 0) null else parcel.readInt(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        if (parcel.readInt() == 0) null else parcel.readInt(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        if (parcel.readInt() == 0) null else {
            // The list is stored as a count followed by that many ChartDataModel entries, each
            // read through its CREATOR. An empty list was written as 1,0 and comes back empty, not
            // null.
            val size = parcel.readInt()
            val list = ArrayList<ChartDataModel>(size)
            repeat(size) { list.add(ChartDataModel.CREATOR.createFromParcel(parcel)) }
            list
        },
        parcel.readInt() != 0,
        parcel.readInt() != 0,
        parcel.readString()) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Nullable values are written as a presence flag followed by the value
        val profit = this.profit
        if (profit == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeDouble(profit)
        }
        val id = this.id
        if (id == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(id)
        }
        val exchange_id = this.exchange_id
        if (exchange_id == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(exchange_id)
        }
        parcel.writeString(instrument)
        parcel.writeString(type)
        parcel.writeString(market)
        parcel.writeString(strategy)
        val copied = this.copied
        if (copied == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(copied)
        }
        parcel.writeString(created_at)
        parcel.writeString(base_coin_img)
        parcel.writeString(quote_coin_img)
        val chartData = this.chartData
        if (chartData == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(chartData.size)
            for (model in chartData) {
                // Each chart entry writes itself. Reading back works only if
                // ChartDataModel.CREATOR consumes exactly what this call writes.
                model.writeToParcel(parcel, flags)
            }
        }
        // These three writes must stay last and in this order to match the final three reads of
        // the Parcel constructor.
        parcel.writeInt(if (editorsPick) 1 else 0)
        parcel.writeInt(if (firstItem) 1 else 0)
        parcel.writeString(exchangeName)
    }

    override fun describeContents(): Int {
        return 0
    }

    // Android looks up this CREATOR to rebuild instances from a Parcel. newArray only sizes an
    // array of nulls.
    companion object CREATOR : Parcelable.Creator<MarketplaceItemViewModel> {
        override fun createFromParcel(parcel: Parcel): MarketplaceItemViewModel {
            return MarketplaceItemViewModel(parcel)
        }

        override fun newArray(size: Int): Array<MarketplaceItemViewModel?> {
            return arrayOfNulls(size)
        }
    }

    // Equal only when all fifteen properties match, including the view fields. Two models for the
    // same entry that differ in firstItem are therefore not equal.
    override fun equals(o: Any?): Boolean {
        if (this === o) {
            return true
        }

        if (o !is MarketplaceItemViewModel) {
            return false
        }

        val model = o as MarketplaceItemViewModel?

        // Compared as objects so that Double.equals semantics apply
        if (profit as Any? != model!!.profit as Any?) {
            return false
        }

        if (id != model.id) {
            return false
        }

        if (exchange_id != model.exchange_id) {
            return false
        }

        if (instrument != model.instrument) {
            return false
        }

        if (type != model.type) {
            return false
        }

        if (market != model.market) {
            return false
        }

        if (strategy != model.strategy) {
            return false
        }

        if (copied != model.copied) {
            return false
        }

        if (created_at != model.created_at) {
            return false
        }

        if (base_coin_img != model.base_coin_img) {
            return false
        }

        if (quote_coin_img != model.quote_coin_img) {
            return false
        }

        // List equality compares the chart entries pairwise in order with ChartDataModel.equals,
        // so the same points in a different order are unequal.
        if (chartData != model.chartData) {
            return false
        }

        if (editorsPick != model.editorsPick) {
            return false
        }

        if (firstItem != model.firstItem) {
            return false
        }

        if (exchangeName != model.exchangeName) {
            return false
        }
        return true
    }

    // Folds each property into the result with multiplier 31, with null adding 0 and each Boolean
    // adding 1 or 0, so models that are equal under equals hash alike.
    override fun hashCode(): Int {
        var result = profit?.hashCode() ?: 0
        result = 31 * result + (id?.hashCode() ?: 0)
        result = 31 * result + (exchange_id?.hashCode() ?: 0)
        result = 31 * result + (instrument?.hashCode() ?: 0)
        result = 31 * result + (type?.hashCode() ?: 0)
        result = 31 * result + (market?.hashCode() ?: 0)
        result = 31 * result + (strategy?.hashCode() ?: 0)
        result = 31 * result + (copied?.hashCode() ?: 0)
        result = 31 * result + (created_at?.hashCode() ?: 0)
        result = 31 * result + (base_coin_img?.hashCode() ?: 0)
        result = 31 * result + (quote_coin_img?.hashCode() ?: 0)
        // The list hash is built from its elements in order, matching the ordered list comparison
        // in equals.
        result = 31 * result + (chartData?.hashCode() ?: 0)
        result = 31 * result + (if (editorsPick) 1 else 0)
        result = 31 * result + (if (firstItem) 1 else 0)
        result = 31 * result + (exchangeName?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "MarketplaceItemViewModel(profit=$profit, id=$id, exchange_id=$exchange_id, instrument=$instrument, type=$type, market=$market, strategy=$strategy, copied=$copied, created_at=$created_at, base_coin_img=$base_coin_img, quote_coin_img=$quote_coin_img, chartData=$chartData, editorsPick=$editorsPick, firstItem=$firstItem, exchangeName=$exchangeName)"
    }
}
