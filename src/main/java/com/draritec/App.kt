package com.draritec

import android.app.Application
import android.content.Context

class App : Application() {

    override fun onCreate() {
        super.onCreate()
        context = this
    }

    companion object {
        /** The application context that Storage, Prefs and the extensions read; set in onCreate. */
        lateinit var context: Context
    }
}
