package com.draritec.data.repository

internal object BotsRepositoryProvider {

    /**
     * Created on the first getInstance() call. Kotlin lazy is synchronized by default, so every
     * thread gets this one instance.
     */
    private val instance: BotsRepository by lazy {
        BotsRepositoryImpl()
    }

    fun getInstance() = instance
}
