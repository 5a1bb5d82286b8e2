package com.draritec.data.model

import com.google.gson.annotations.SerializedName

data class AccessResponseNew(
    @SerializedName("status")
    val status: String?,
    @SerializedName("access")
    val access: Access?
)
