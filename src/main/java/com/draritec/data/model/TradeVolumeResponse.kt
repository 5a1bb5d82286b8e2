/*
 * Pairs a currency with a value kept as an unparsed string.
 */
package com.draritec.data.model

class TradeVolumeResponse(
    val currency: String?,
    val value: String?
)
