/*
 * Holds one lazily created AnalyticsRepositoryImpl, returned by the property and getInstance.
 */
package com.draritec.data.repository

internal object AnalyticsRepositoryProvider {

    @get:JvmName("instance")
    val instance: AnalyticsRepository by lazy {
        AnalyticsRepositoryImpl()
    }

    fun getInstance() = instance
}
