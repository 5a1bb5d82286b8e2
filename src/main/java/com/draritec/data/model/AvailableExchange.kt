/*
 * Pairs an exchange name with its integer id, both nullable.
 */
package com.draritec.data.model

data class AvailableExchange(val name: String?, val id: Int?)
