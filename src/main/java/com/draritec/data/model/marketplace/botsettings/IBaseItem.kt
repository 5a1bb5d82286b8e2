package com.draritec.data.model.marketplace.botsettings

interface IBaseItem {
    val value: Any?
    val name: String?
    val field: String?
    val label: String?
    val unit: String?
    // Missing value reads "OFF", "false"/"0"/"" give null, "true"/"1" read "ON", anything else is shown with its unit
    val sValue: String?
        get() {
            // value must be a String or null; any other type fails this cast.
            val temp = when(value as String?) {
                null -> "OFF"
                "0","", "false" -> null
                "true", "1" -> "ON"
                else -> ((value as String) + if (unit != null) " $unit" else "")
            }
            return temp
        }

}
