/*
 * Login credentials where twoFaKey defaults to null and is serialized under the name two_fa_key.
 */
package com.draritec.data.model

import com.google.gson.annotations.SerializedName

class AuthRequestBody(
        val username: String?,
        val password: String?,
        @SerializedName("two_fa_key") val twoFaKey: String? = null)
