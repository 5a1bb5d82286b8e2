package com.draritec.data.model.marketplace

/** The sections of the Marketplace tab, each opened by its header. */
enum class MarketplaceHeader {
    EDITORS_PICK, TOP_PERFORMERS, ALL_BOTS
}
