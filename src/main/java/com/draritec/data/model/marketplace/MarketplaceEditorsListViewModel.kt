/*
 * Wraps a list of marketplace item view models as a parcelable recycler row. The list is written
 * as a count followed by each item, and read back in that same layout.
 */
package com.draritec.data.model.marketplace

import android.os.Parcel
import android.os.Parcelable

import com.draritec.core.adapter.RecyclerViewModel

data class MarketplaceEditorsListViewModel(
    var items: List<MarketplaceItemViewModel>
) : RecyclerViewModel(), Parcelable {

    constructor(parcel: Parcel) : this(
        mutableListOf<MarketplaceItemViewModel>().apply {
            // The range bound parcel.readInt() is evaluated once, before the loop. A stored count
            // of 3 therefore reads exactly three items in sequence from the parcel.
            for (i in 0 until parcel.readInt()) add(MarketplaceItemViewModel.CREATOR.createFromParcel(parcel))
        }
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // The size goes first so the reading constructor knows how many items follow.
        parcel.writeInt(items.size)
        items.forEach { it.writeToParcel(parcel, flags) }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<MarketplaceEditorsListViewModel> {
        override fun createFromParcel(parcel: Parcel): MarketplaceEditorsListViewModel {
            return MarketplaceEditorsListViewModel(parcel)
        }

        override fun newArray(size: Int): Array<MarketplaceEditorsListViewModel?> {
            return arrayOfNulls(size)
        }
    }
}
