/*
 * Wraps the default SharedPreferences in typed accessors: private get and set helpers handle each
 * value type, and public properties bind one fixed key each to those helpers. The backing store is
 * picked once in a constructor, from App.context, from a given Context, or from an injected
 * SharedPreferences that falls back to App.context when null. Most writes use apply() and return
 * at once. Only string sets use commit(), which writes synchronously and reports success.
 */
package com.draritec.data.util

import android.content.Context
import android.content.SharedPreferences
import android.preference.PreferenceManager
import com.draritec.App

class Prefs {

    /**
     * Some constant names differ from the strings stored on disk: IS_SETUP_PINPAD_SHOWED maps to
     * "IS_PINPAD_SHOWED" and PROFILE_ID maps to "USER_ID". Changing a string value leaves values
     * saved under the old key unread.
     */
    class CONSTANTS {
        companion object {
            val IS_TELEGRAM_SHOWED = "IS_TELEGRAM_SHOWED"
            val IS_SETUP_PINPAD_SHOWED = "IS_PINPAD_SHOWED"
            val PINCODE = "PINCODE"
            val IS_FINGERPRINT_ON = "IS_FINGERPRINT_ON"
            val IS_PINCODE_ENABLED = "IS_PINCODE_ENABLED"
            val PIN_ATTEMPTS = "PIN_ATTEMPTS"
            val FROM_START_TRADING = "FROM_START_TRADING"
            val IS_TOOLTIP_DECLARED = "IS_TOOLTIP_DECLARED"
            val IS_TOOLTIP_MENU_DECLARED = "IS_TOOLTIP_MENU_DECLARED"
            val IS_TOOLTIP_ACCOUNT_DECLARED = "IS_TOOLTIP_ACCOUNT_DECLARED"
            val PROFILE_ID = "USER_ID"
        }
    }

    private var prefs: SharedPreferences

    constructor() {
        this.prefs = PreferenceManager.getDefaultSharedPreferences(App.context)
    }

    constructor(context: Context) {
        this.prefs = PreferenceManager.getDefaultSharedPreferences(context)
    }

    constructor(prefs: SharedPreferences?) {
        this.prefs = prefs ?: PreferenceManager.getDefaultSharedPreferences(App.context)
    }

    private fun getStringSet(key: String): HashSet<String> {
        // When the key is absent, the fresh empty set passed as the default is returned.
        return prefs.getStringSet(key, hashSetOf()) as HashSet<String>
    }

    /**
     * Returns null when the key is absent and no default is given.
     */
    private fun getString(key: String, defValue: String? = null) = prefs.getString(key, defValue)

    private fun getBoolean(key: String, defValue: Boolean = false): Boolean {
        return prefs.getBoolean(key, defValue)
    }

    private fun getLong(key: String, defValue: Long = 0L): Long {
        return prefs.getLong(key, defValue)
    }

    private fun getInt(key: String, defValue: Int = 0): Int {
        return prefs.getInt(key, defValue)
    }

    private fun getDouble(key: String, defValue: Double = 0.0): Double {
        // Doubles are kept as their raw IEEE bits in a long slot. The default is converted to bits
        // first, so an absent key decodes back to exactly defValue, for example 1.5 in and 1.5
        // out. This only reads correctly for keys written by the Double setter below.
        return java.lang.Double.longBitsToDouble(getLong(key, java.lang.Double.doubleToLongBits(defValue)))
    }

    private fun set(key: String, value: HashSet<String>?): Boolean {
        // Passing null removes the key, as SharedPreferences treats a null set like remove().
        return prefs.edit().putStringSet(key, value).commit()
    }

    private fun set(key: String, value: String) {
        prefs.edit().putString(key, value).apply()
    }

    private fun set(key: String, value: Boolean) {
        prefs.edit().putBoolean(key, value).apply()
    }

    /**
     * Null removes the key instead of storing a value, so a later getInt returns its default, 0.
     */
    private fun set(key: String, value: Int?) {
        if (value != null) {
            prefs.edit().putInt(key, value).apply()
        } else {
            remove(key)
        }
    }

    private fun set(key: String, value: Long?) {
        if (value != null) {
            prefs.edit().putLong(key, value).apply()
        } else {
            remove(key)
        }
    }

    /**
     * Stores the bits as a Long, so reading the same key with getLong returns the bit pattern, not
     * the number.
     */
    private fun set(key: String, value: Double) {
        set(key, java.lang.Double.doubleToLongBits(value))
    }

    private fun remove(key: String) {
        prefs.edit().remove(key).apply()
    }

    /**
     * Tells an absent key apart from one that holds the default value, which the getters cannot
     * do.
     */
    private fun hasValue(key: String): Boolean {
        return prefs.contains(key)
    }

    /**
     * JvmName makes Java callers see getIsTelegramShowed/setIsTelegramShowed instead of Kotlin's
     * default isTelegramShowed/setTelegramShowed. The same pattern repeats on the other
     * is-properties.
     */
    @get:JvmName("getIsTelegramShowed")
    @set:JvmName("setIsTelegramShowed")
    var isTelegramShowed: Boolean
        get() = getBoolean(CONSTANTS.IS_TELEGRAM_SHOWED, false)
        set(data) {
            set(CONSTANTS.IS_TELEGRAM_SHOWED, data)
        }

    @get:JvmName("getIsSetupPinpadShowed")
    @set:JvmName("setIsSetupPinpadShowed")
    var isSetupPinpadShowed: Boolean
        get() = getBoolean(CONSTANTS.IS_SETUP_PINPAD_SHOWED, false)
        set(data) {
            set(CONSTANTS.IS_SETUP_PINPAD_SHOWED, data)
        }

    @get:JvmName("getIsFingerprintOn")
    @set:JvmName("setIsFingerprintOn")
    var isFingerprintOn: Boolean
        get() = getBoolean(CONSTANTS.IS_FINGERPRINT_ON, false)
        set(data) {
            set(CONSTANTS.IS_FINGERPRINT_ON, data)
        }

    /**
     * Both an absent key and a stored null read as "", so callers never get null.
     */
    var pincode: String
        get() = getString(CONSTANTS.PINCODE, "") ?: ""
        set(data) {
            set(CONSTANTS.PINCODE, data)
        }

    @get:JvmName("getIsPincodeEnabled")
    @set:JvmName("setIsPincodeEnabled")
    var isPincodeEnabled: Boolean
        get() = getBoolean(CONSTANTS.IS_PINCODE_ENABLED, false)
        set(data) {
            set(CONSTANTS.IS_PINCODE_ENABLED, data)
        }

    /**
     * Wrong PINs entered in a row on the unlock and switch-off screens.
     */
    var pinAttempts: Int
        get() = getInt(CONSTANTS.PIN_ATTEMPTS, 0)
        set(data) {
            set(CONSTANTS.PIN_ATTEMPTS, data)
        }

    var fromStartTrading: Boolean
        get() = getBoolean(CONSTANTS.FROM_START_TRADING, false)
        set(data) {
            set(CONSTANTS.FROM_START_TRADING, data)
        }

    @get:JvmName("getIsTooltipDeclared")
    @set:JvmName("setIsTooltipDeclared")
    var isTooltipDeclared: Boolean
        get() = getBoolean(CONSTANTS.IS_TOOLTIP_DECLARED, false)
        set(data) {
            set(CONSTANTS.IS_TOOLTIP_DECLARED, data)
        }

    /**
     * This property reads and writes the IS_TOOLTIP_ACCOUNT_DECLARED key, despite the "Dot" in its
     * name.
     */
    @get:JvmName("getIsTooltipDotDeclared")
    @set:JvmName("setIsTooltipDotDeclared")
    var isTooltipDotDeclared: Boolean
        get() = getBoolean(CONSTANTS.IS_TOOLTIP_ACCOUNT_DECLARED, false)
        set(data) {
            set(CONSTANTS.IS_TOOLTIP_ACCOUNT_DECLARED, data)
        }

    /**
     * This property is backed by the IS_TOOLTIP_MENU_DECLARED key.
     */
    @get:JvmName("getIsTooltipMenuDotDeclared")
    @set:JvmName("setIsTooltipMenuDotDeclared")
    var isTooltipMenuDotDeclared: Boolean
        get() = getBoolean(CONSTANTS.IS_TOOLTIP_MENU_DECLARED, false)
        set(data) {
            set(CONSTANTS.IS_TOOLTIP_MENU_DECLARED, data)
        }

    fun setProfileId(data: String) {
        set(CONSTANTS.PROFILE_ID, data)
    }

    /**
     * Returns null until setProfileId has stored a value under "USER_ID".
     */
    fun getProfileId() = getString(CONSTANTS.PROFILE_ID)
}
