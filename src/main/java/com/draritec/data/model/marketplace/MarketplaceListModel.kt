package com.draritec.data.model.marketplace

import android.os.Parcelable

import com.google.gson.annotations.SerializedName

import kotlinx.parcelize.Parcelize

/**
 * Models market list data
 */
@Parcelize
data class MarketplaceListModel(
    @SerializedName("totalCount")
    val totalCount: Int?,
    @SerializedName("page")
    val page: Int?,
    @SerializedName("pageSize")
    val pageSize: Int?,
    @SerializedName("pageCount")
    val pageCount: Int?,
    @SerializedName("items")
    val items: List<MarketplaceItemViewModel>?
) : Parcelable
