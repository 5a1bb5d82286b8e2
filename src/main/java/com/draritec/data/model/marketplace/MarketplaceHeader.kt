package com.draritec.data.model.marketplace

/** The sections of the Marketplace tab, each opened by its header; value is the header's title. */
enum class MarketplaceHeader(val value: String) {
    EDITORS_PICK("Editors' pick"), TOP_PERFORMERS("Top performers"), ALL_BOTS("All bots")
}
