/*
 * Wraps a nullable list of AvailableExchange entries under the key exchanges.
 */
package com.draritec.data.model

data class AvailableExchangesResponse(
    val exchanges : List<AvailableExchange>?
)
