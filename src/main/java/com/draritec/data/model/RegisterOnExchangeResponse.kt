/*
 * Nullable registration result fields; property names keep snake_case without any SerializedName
 * mapping.
 */
package com.draritec.data.model

data class RegisterOnExchangeResponse(
    val access_id: Int?,
    val email: String?,
    val password: String?,
    val key_2fa: String?,
    val backup_code: String?
)
