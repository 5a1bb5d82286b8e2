/*
 * Holds one lazily created ExchangeRepositoryImpl, shared by every caller.
 */
package com.draritec.data.repository

object ExchangeRepositoryProvider {
    @get:JvmName("instance")
    val instance: ExchangeRepository by lazy {
        ExchangeRepositoryImpl()
    }

    fun getInstance() = instance
}
