/*
 * A read-only contract for a marketplace entry in which every property is nullable, implemented by
 * MarketplaceItemViewModel.
 */
package com.draritec.data.model.marketplace

interface MarketplaceItemModel {

    val profit: Double?

    val id: Int?

    val exchange_id: Int?

    val instrument: String?

    val type: String?

    val market: String?

    val strategy: String?

    val copied: Int?

    val created_at: String?

    val base_coin_img: String?

    val quote_coin_img: String?

    val chartData: List<ChartDataModel>?

}
