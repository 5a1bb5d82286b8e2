/*
 * Holds one nullable Int that Gson reads from the hyphenated key tp-progress.
 */
package com.draritec.data.model

import com.google.gson.annotations.SerializedName

class TPProgressResponse(
    @SerializedName("tp-progress")
    val tpProgress: Int?
)
