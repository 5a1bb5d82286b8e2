/*
 * Gson model with a nullable id and title, read from the JSON keys id and title.
 */
package com.draritec.data.model

import com.google.gson.annotations.SerializedName

data class Access(
    @SerializedName("id")
    val id: Int?,
    @SerializedName("title")
    val title: String?
)
