/*
 * A list-row model that wraps one MarketplaceHeader. Two models count as equal only when they hold
 * the very same header instance.
 */
package com.draritec.data.model.marketplace

import com.draritec.core.adapter.RecyclerViewModel

data class MarketplaceHeaderViewModel(var item: MarketplaceHeader) : RecyclerViewModel() {


    override fun equals(o: Any?): Boolean {
        if (this === o) {
            return true
        }

        if (o !is MarketplaceHeaderViewModel) {
            return false
        }

        val model = o as MarketplaceHeaderViewModel?

        if (item !== model!!.item) {
            return false
        }
        return true
    }

    /**
     * The same instance always gives the same hash, so this agrees with the reference check in
     * equals.
     */
    override fun hashCode(): Int {
        return item.hashCode()
    }

    override fun toString(): String {
        return "MarketplaceHeaderViewModel(item=$item)"
    }
}
