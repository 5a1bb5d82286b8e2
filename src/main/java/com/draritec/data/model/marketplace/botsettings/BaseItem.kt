/*
 * Settings entry read by Gson from the field, name, value, unit and label keys, each nullable and
 * null by default; selected starts false, and like the rest it is parcelled and counts in
 * data-class equality.
 */
package com.draritec.data.model.marketplace.botsettings

import android.os.Parcelable

import com.google.gson.annotations.SerializedName
import com.draritec.core.adapter.RecyclerViewModel
import kotlinx.parcelize.Parcelize

/**
 * class for saving item from base api data
 */
@Parcelize
data class BaseItem(
    @SerializedName("field")
    override var field: String? = null,
    @SerializedName("name")
    override var name: String? = null,
    @SerializedName("value")
    override var value: String? = null,
    @SerializedName("unit")
    override var unit: String? = null,
    @SerializedName("label")
    override var label: String? = null,
    var selected: Boolean = false
) : RecyclerViewModel(), IBaseItem, Parcelable {
    /**
     * Empty companion object, so BaseItem.Companion can take extension members.
     */
    companion object
}
