/*
 * Holds only an empty class declaration, with no members or supertype.
 */
package com.draritec.ui.marketplace.viewHolder

class MarketplaceRecyclerEditorsViewHolder
