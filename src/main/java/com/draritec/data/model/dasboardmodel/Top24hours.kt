/*
 * One row of per-pair figures: deal count, ef, bot count and exchange.
 */
package com.draritec.data.model.dasboardmodel

data class Top24hours(
    val pairTitle: String?,
    val countDeals: Int?,
    val ef: Double?,
    val countBots: Int?,
    val exchange: String?
)
