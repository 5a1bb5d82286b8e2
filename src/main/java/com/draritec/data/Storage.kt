/*
 * Keeps the API token, secret key and device ID in the app's default SharedPreferences, which are
 * opened lazily from App.context on first use. Writes use apply(), so later reads in the same
 * process see the value at once while the disk write finishes in the background.
 */
package com.draritec.data

import android.content.SharedPreferences
import android.preference.PreferenceManager
import com.draritec.App
import java.util.UUID

object Storage {

    private val preferences: SharedPreferences by lazy {
        PreferenceManager.getDefaultSharedPreferences(App.context)
    }

    fun setApiToken(token: String) {
        preferences.edit().putString("apiToken", token).apply()
    }

    fun getApiToken(): String? {
        return preferences.getString("apiToken", null)
    }

    fun removeApiToken() {
        preferences.edit().remove("apiToken").apply()
    }

    fun setSecretKey(secretKey: String) {
        preferences.edit().putString("secretKey", secretKey).apply()
    }

    fun getSecretKey(): String? {
        return preferences.getString("secretKey", null)
    }

    fun removeSecretKey() {
        preferences.edit().remove("secretKey").apply()
    }

    /**
     * Returns the stored ID; on the first call it generates a random UUID string and saves it, so
     * later calls return that same value.
     */
    fun getDeviceId(): String {
        return preferences.getString("deviceId", null) ?: run {
            UUID.randomUUID().toString().apply {
                preferences.edit().putString("deviceId", this).apply()
            }
        }
    }
}
