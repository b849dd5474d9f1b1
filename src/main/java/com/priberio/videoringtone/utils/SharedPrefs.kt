package com.priberio.videoringtone.utils

import android.content.Context

/**
 * App settings and flags. Values are String or Boolean; Boolean::class.java (the primitive
 * boolean class) and the boxed class both read as Boolean.
 */
class SharedPrefs private constructor(context: Context) {
    private val prefs = context.getSharedPreferences("shared_prefs", Context.MODE_PRIVATE)

    @Suppress("UNCHECKED_CAST")
    operator fun <T> get(key: String, cls: Class<T>, def: T): T =
        (if (cls == String::class.java) prefs.getString(key, def as String?)
        else prefs.getBoolean(key, def as Boolean)) as T

    /**
     * Without a default, a missing Boolean reads false and a missing String null.
     */
    @Suppress("UNCHECKED_CAST")
    operator fun <T> get(key: String, cls: Class<T>): T =
        get(key, cls, (if (cls == String::class.java) null else false) as T)

    fun put(key: String, value: String) = prefs.edit().putString(key, value).apply()

    fun put(key: String, value: Boolean) = prefs.edit().putBoolean(key, value).apply()

    companion object {
        private lateinit var instance: SharedPrefs

        /** Called by App.onCreate. */
        fun init(context: Context) {
            instance = SharedPrefs(context)
        }

        fun getInstance(): SharedPrefs = instance
    }
}
