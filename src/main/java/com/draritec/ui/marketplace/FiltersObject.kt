/*
 * Holds the marketplace filter selection and flattens it into a Parcel so it can be passed between
 * Android components. writeToParcel stores each enum by its constant name, then the exchange count
 * followed by each exchange id, then the instrument. CREATOR reads the same fields back in exactly
 * that order, so the two methods must change together.
 */
package com.draritec.ui.marketplace

import android.os.Parcel
import android.os.Parcelable
import com.draritec.data.model.marketplace.MarketplaceRange

data class FiltersObject(
    var strategy: StrategyTypes = StrategyTypes.ALL,
    var template: Template = Template.ALL,
    var market: Market = Market.ALL,
    var range: MarketplaceRange = MarketplaceRange.WEEK,
    var sortDirection: SortDirection = SortDirection.ASC,
    var sortBy: SortBy = SortBy.PROFITABLILTY,
    var exchanges: List<Int> = mutableListOf(),
    var instrument: String = ""
) : Parcelable {
    /**
     * Returns 0 because no file descriptors are written to the parcel.
     */
    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        with(dest) {
            writeString(strategy.name)
            writeString(template.name)
            writeString(market.name)
            writeString(range.name)
            writeString(sortDirection.name)
            writeString(sortBy.name)
            // The count goes first so the reader knows how many ints follow; for example,
            // exchanges [3, 7] are written as 2, 3, 7.
            writeInt(exchanges.size)
            for (exchange in exchanges) {
                writeInt(exchange)
            }
            writeString(instrument)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<FiltersObject> = object : Parcelable.Creator<FiltersObject> {
                override fun createFromParcel(source: Parcel): FiltersObject {
                    // valueOf throws if a stored name no longer matches a constant, so renaming a
                    // constant breaks parcels written under the old name.
                    val st = StrategyTypes.valueOf(source.readString()!!)
                    val temp = Template.valueOf(source.readString()!!)
                    val mrk = Market.valueOf(source.readString()!!)
                    val rang = MarketplaceRange.valueOf(source.readString()!!)
                    val sortD = SortDirection.valueOf(source.readString()!!)
                    val sortB = SortBy.valueOf(source.readString()!!)
                    val size = source.readInt()
                    val list = arrayListOf<Int>()
                    for (x in 0 until size) {
                        list.add(source.readInt())
                    }
                    // The instrument is read last, after the exchange ints, which matches the
                    // write order.
                    return FiltersObject(st, temp, mrk, rang, sortD, sortB, list, source.readString()!!)
                }

                override fun newArray(size: Int): Array<FiltersObject?> {
                    return arrayOfNulls(size)
                }

            }
    }
}
