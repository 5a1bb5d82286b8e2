/*
 * Two-state switch that Gson maps to and from the strings on and off.
 */
package com.draritec.data.model

import com.google.gson.annotations.SerializedName

enum class OnOff {
    @SerializedName("on")
    ON,
    @SerializedName("off")
    OFF;

    companion object {
        /**
         * Maps true to ON and false to OFF.
         */
        fun fromBoolean(value: Boolean): OnOff {
            return when (value) {
                true -> ON
                false -> OFF
            }
        }
    }
}
