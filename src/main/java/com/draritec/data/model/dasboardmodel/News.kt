/*
 * Pairs a nullable date string with a nullable text field.
 */
package com.draritec.data.model.dasboardmodel

data class News(
    val date: String?,
    val field: String?
)
