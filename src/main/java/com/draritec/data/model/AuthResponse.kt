/*
 * Holds an API key and a secret key, each nullable.
 */
package com.draritec.data.model

class AuthResponse(
    val apiKey: String?,
    val secretKey: String?
)
