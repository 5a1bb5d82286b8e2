/*
 * Holds one order's fields as nullable values, so any absent value stays null.
 */
package com.draritec.data.model

import java.math.BigDecimal

/**
 * Price and size are BigDecimal for exact decimals, while initial_size is an Int and all three
 * timestamps stay unparsed strings.
 */
data class ActiveOrder(val id: Long?,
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
                       val size: BigDecimal?,
                       val state: Int?,
                       val update_timestamp: String?,
                       val created_at: String?,
                       val updated_at: String?)
