/*
 * Wraps the list of deals returned in one response.
 */
package com.draritec.data.model

class DealsResponse(
    val deals: List<DealResponse>
)
