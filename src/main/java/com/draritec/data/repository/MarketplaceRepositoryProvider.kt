/*
 * Lazily builds one shared MarketplaceRepositoryImpl. Renaming the getter to instance avoids a
 * clash with getInstance on the JVM.
 */
package com.draritec.data.repository

object MarketplaceRepositoryProvider {
    @get:JvmName("instance")
    val instance: MarketplaceRepository by lazy {
        MarketplaceRepositoryImpl()
    }

    fun getInstance() = instance
}
