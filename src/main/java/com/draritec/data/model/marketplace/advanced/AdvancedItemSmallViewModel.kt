/*
 * Item row variant whose separator defaults off; drawableEnd and description stay null.
 */
package com.draritec.data.model.marketplace.advanced

class AdvancedItemSmallViewModel(
    title: String,
    value: String,
    separatorVisible: Boolean = false
) : AdvancedItemViewModel(title, value, separatorVisible)
