/*
 * Request body for creating an exchange access, with Gson writing each property under its
 * snake_case SerializedName key.
 */
package com.draritec.data.model

import com.google.gson.annotations.SerializedName

class CreateAccessBody(
    @SerializedName("exchange_id")
    val exchangeId: Int?,
    @SerializedName("api_key")
    val apiKey: String?,
    @SerializedName("api_secret")
    val secretKey: String?,
    @SerializedName("title")
    val title: String?,

    @SerializedName("passphrase")
    val passpharse: String?,
)
