/*
 * Nullable status, success flag and message; as a data class, equality compares all three.
 */
package com.draritec.data.model

data class StartBotResponse(
    val status: String?,
    val success: Boolean?,
    val message: String?
)
