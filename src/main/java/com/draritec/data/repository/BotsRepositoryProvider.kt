/*
 * Holds one lazily created BotsRepositoryImpl, shared by the property and getInstance.
 */
package com.draritec.data.repository

internal object BotsRepositoryProvider {

    @get:JvmName("instance")
    val instance: BotsRepository by lazy {
        BotsRepositoryImpl()
    }

    fun getInstance() = instance
}
