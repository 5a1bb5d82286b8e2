package com.draritec.data.repository

object ProfileRepositoryProvider {
    /**
     * The lazy delegate creates one shared instance on first access, synchronized by default.
     */
    val instance: ProfileRepository by lazy {
        ProfileRepositoryImpl()
    }
}
