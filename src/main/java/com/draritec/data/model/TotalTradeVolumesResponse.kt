/*
 * Groups a list of volume entries with a list of profit entries; either list may be null.
 */
package com.draritec.data.model

class TotalTradeVolumesResponse(
    val volumes: List<TradeVolumeResponse>?,
    val profit: List<TradeProfitResponse>?
)
