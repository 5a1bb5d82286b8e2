/*
 * Holds one access balance entry: a coin id and an amount, both nullable.
 */
package com.draritec.data.model

data class BenderGetAccessBalance(
    val coin_id: Int?,
    val amount: Double?,
)
