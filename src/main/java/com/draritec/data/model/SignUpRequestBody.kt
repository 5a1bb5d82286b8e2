/*
 * Fields of the request body that AuthService.signUp sends.
 */
package com.draritec.data.model

class SignUpRequestBody(
    val username: String,
    val password: String,
    val email: String
)
