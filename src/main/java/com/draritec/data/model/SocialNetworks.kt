/*
 * Gson maps the JSON strings facebook and google to these two constants.
 */
package com.draritec.data.model

import com.google.gson.annotations.SerializedName

enum class SocialNetworks {
    @SerializedName("facebook")
    facebook,
    @SerializedName("google")
    google
}
