/*
 * Holds one lazily created AuthRepositoryImpl, shared by the property and getInstance.
 */
package com.draritec.data.repository

internal object AuthRepositoryProvider {

    @get:JvmName("instance")
    val instance: AuthRepository by lazy {
        AuthRepositoryImpl()
    }

    fun getInstance() = instance
}
