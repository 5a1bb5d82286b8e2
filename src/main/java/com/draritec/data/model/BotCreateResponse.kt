/*
 * Holds the id returned when a bot is created, as a nullable Long.
 */
package com.draritec.data.model

class BotCreateResponse(
    val id: Long?
)
