package com.draritec.data.model.marketplace.botsettings

import android.os.Parcelable

import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

/**
 * class for saving exchange from base api data
 * @property exchange_id id of exchange
 * @property exchange name of exchange
 */
@Parcelize
data class Exchange(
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
    @SerializedName("exchange_id")
    val exchange_id: Int?,
    @SerializedName("exchange")
    val exchange: String?,
) : IBaseItem, Parcelable {
    companion object
}
