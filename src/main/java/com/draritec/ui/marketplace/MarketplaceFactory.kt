/*
 * Maps the marketplace list's view models to layouts and view holders. type picks a layout id from
 * the item's class, and holder builds the matching holder for that id. The layout id doubles as
 * the adapter's view type, so the two when blocks must stay in step: a class mapped in type
 * without a branch in holder fails when its holder is created.
 */
package com.draritec.ui.marketplace

import android.view.View
import com.draritec.R
import com.draritec.core.adapter.AbstractViewHolder
import com.draritec.core.adapter.AdapterListener
import com.draritec.core.adapter.EditTextWatcher
import com.draritec.core.adapter.Factory
import com.draritec.data.model.marketplace.MarketplaceEditorsListViewModel
import com.draritec.data.model.marketplace.MarketplaceHeaderViewModel
import com.draritec.data.model.marketplace.MarketplaceItemViewModel
import com.draritec.ui.marketplace.viewHolder.MarketplaceEditorsListViewHolder
import com.draritec.ui.marketplace.viewHolder.MarketplaceHeaderViewHolder
import com.draritec.ui.marketplace.viewHolder.MarketplaceItemLargeViewHolder

class MarketplaceFactory: Factory {

    override fun holder(
        type: Int,
        view: View,
        listener: AdapterListener?,
        watcher: EditTextWatcher?
    ): AbstractViewHolder<*> {
        // Any id without a branch throws RuntimeException rather than producing a blank row.
        return when (type) {
            R.layout.item_marketplace_header -> MarketplaceHeaderViewHolder(
                view,
                listener
            )
            R.layout.item_marketplace_large -> MarketplaceItemLargeViewHolder(
                view,
                listener
            )
            R.layout.item_marketplace_recycler_editors -> MarketplaceEditorsListViewHolder(view, listener)

            else -> throw RuntimeException("Illegal view type")
        }
    }

    /**
     * Dispatches on the runtime class of the item, and any other object throws, so every item
     * given to the main list must be one of these three view models.
     */
    override fun type(item: Any): Int {
        return when (item) {
            is MarketplaceItemViewModel -> R.layout.item_marketplace_large
            is MarketplaceHeaderViewModel -> R.layout.item_marketplace_header
            is MarketplaceEditorsListViewModel -> R.layout.item_marketplace_recycler_editors
            else -> throw RuntimeException("Illegal object")
        }
    }

}
