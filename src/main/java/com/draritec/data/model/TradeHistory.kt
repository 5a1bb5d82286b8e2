/*
 * Describes one recorded trade with all fields nullable. Price and quantity use BigDecimal to keep
 * exact decimals, timestamps stay unparsed strings, and the data class gives equality by field.
 */
package com.draritec.data.model

import java.math.BigDecimal

data class TradeHistory (
    val id: Long?,
    val order_id: Long?,
    val bender_robot_id: Long?,
    val account_id: String?,
    val exchange_code: String?,
    val initial_size: Int?,
    val instrument_class: String?,
    val instrument_code: String?,
    val price: BigDecimal?,
    val price_type: String?,
    val side: String?,
    val quantity: BigDecimal?,
    val state: Int?,
    val timestamp: String?,
    val created_at: String?,
    val updated_at: String?
)
