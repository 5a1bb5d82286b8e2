/*
 * Supplies one shared DealsRepositoryImpl, built on first access by the lazy delegate;
 * getInstance() returns that same object.
 */
package com.draritec.data.repository

object DealsRepositoryProvider {
    @get:JvmName("instance")
    val instance: DealsRepository by lazy { DealsRepositoryImpl() }

    fun getInstance(): DealsRepository {
        return instance
    }
}
