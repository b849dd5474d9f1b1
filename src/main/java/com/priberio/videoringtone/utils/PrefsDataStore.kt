package com.priberio.videoringtone.utils

import android.content.SharedPreferences

/**
 * Typed values over SharedPreferences, in the shape of androidx.preference.PreferenceDataStore.
 */
class PrefsDataStore(private val prefs: SharedPreferences) {
    fun getInt(key: String, defValue: Int): Int = prefs.getInt(key, defValue)

    fun putInt(key: String, value: Int) = prefs.edit().putInt(key, value).apply()

    fun getBoolean(key: String, defValue: Boolean): Boolean = prefs.getBoolean(key, defValue)

    fun putBoolean(key: String, value: Boolean) = prefs.edit().putBoolean(key, value).apply()
}
