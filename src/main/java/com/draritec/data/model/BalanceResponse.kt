/*
 * Describes one coin's balance with amount, available, locked and btcValue as BigDecimal, and
 * defines value equality by hand because it is not a data class.
 */
package com.draritec.data.model

import java.math.BigDecimal

class BalanceResponse(val coin: String?,
                      val amount: BigDecimal?,
                      val available: BigDecimal?,
                      val locked: BigDecimal?,
                      val btcValue: BigDecimal?) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as BalanceResponse

        if (coin != other.coin) return false
        // BigDecimal equality also compares scale, so amounts of 1.0 and 1.00 make two balances
        // unequal.
        if (amount != other.amount) return false
        if (available != other.available) return false
        if (locked != other.locked) return false
        if (btcValue != other.btcValue) return false

        return true
    }

    override fun hashCode(): Int {
        // Folds the field hashes with multiplier 31 and uses 0 for null, so objects that are equal
        // hash alike.
        var result = coin?.hashCode() ?: 0
        result = 31 * result + (amount?.hashCode() ?: 0)
        result = 31 * result + (available?.hashCode() ?: 0)
        result = 31 * result + (locked?.hashCode() ?: 0)
        result = 31 * result + (btcValue?.hashCode() ?: 0)
        return result
    }
}
