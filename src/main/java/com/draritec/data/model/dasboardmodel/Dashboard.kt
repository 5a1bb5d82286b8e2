/*
 * Groups the balance, the profit, the 24-hour top list and the news into one value.
 */
package com.draritec.data.model.dasboardmodel

data class Dashboard(
    val totalBalance: TotalBalance?,
    val totalProfit: TotalProfit?,
    val top24hours: List<Top24hours>?,
    val news: List<News>
)
