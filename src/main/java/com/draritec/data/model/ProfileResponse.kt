/*
 * Plain holder for nullable profile fields; not a data class, so instances compare by identity.
 */
package com.draritec.data.model

class ProfileResponse(
    val id: String?,
    val username: String?,
    val email: String?,
    val created: Long?,
    val picture: String?
)
