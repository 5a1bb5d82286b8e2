/*
 * Holds the TradingView list from JSON key trading_view and flattens it into a Parcel as a count
 * followed by each entry's value and label, which createFromParcel reads back in the same layout.
 */
package com.draritec.data.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class TradingViewModel(
    @SerializedName("trading_view")
    val trading_view: List<TradingView>
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        val trading_view: List<TradingView> = this.trading_view
        // The count goes first so the reader knows how many entries follow; an empty list writes
        // only 0.
        dest.writeInt(trading_view.size)
        for (view in trading_view) {
            view.writeToParcel(dest, flags)
        }
    }

    companion object CREATOR : Parcelable.Creator<TradingViewModel> {
        override fun createFromParcel(parcel: Parcel): TradingViewModel {
            val count = parcel.readInt()
            val trading_view = mutableListOf<TradingView>()

            // A count of 2, for example, reads four strings: the first entry's value and label,
            // then the second's.
            repeat(count) {
                trading_view.add(TradingView.createFromParcel(parcel))
            }

            return TradingViewModel(trading_view)
        }

        override fun newArray(size: Int): Array<TradingViewModel?> {
            return arrayOfNulls(size)
        }
    }

}
