/*
 * Lazily builds one shared ProfileRepositoryImpl, reachable as a property or through getInstance.
 */
package com.draritec.data.repository

object ProfileRepositoryProvider {
    @get:JvmName("instance")
    val instance: ProfileRepository by lazy {
        ProfileRepositoryImpl()
    }

    fun getInstance() = instance
}
