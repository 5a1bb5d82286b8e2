/*
 * Parcelable recycler row that holds only a header's mutable title text.
 */
package com.draritec.data.model.marketplace.advanced

import android.os.Parcelable

import com.draritec.core.adapter.RecyclerViewModel
import kotlinx.parcelize.Parcelize

@Parcelize
data class AdvancedHeaderViewModel(
    var title: String
) : RecyclerViewModel(), Parcelable
