/*
 * Hands out private SharedPreferences files by name. Every call looks up the file again, and
 * writes go through apply.
 */
package com.vk.core.preference

import android.content.Context
import android.content.SharedPreferences

/**
 * Named SharedPreferences files of the app context; init must run before any other call.
 */
object Preference {

    private lateinit var context: Context

    @JvmStatic
    fun init(context: Context) {
        // Only the application context is kept, so no activity is held by this object.
        this.context = context.applicationContext
    }

    @JvmStatic
    fun getByName(name: String): SharedPreferences = context.getSharedPreferences(name, Context.MODE_PRIVATE)

    /**
     * The default, an empty string unless given, comes back when the key is missing.
     */
    @JvmStatic
    @JvmOverloads
    fun getString(prefName: String, key: String, default: String = ""): String =
        getByName(prefName).getString(key, default) ?: default

    @JvmStatic
    fun set(prefName: String, key: String, value: String) {
        // apply changes the in-memory value at once and writes to disk in the background.
        getByName(prefName).edit().putString(key, value).apply()
    }

    /**
     * Empties the whole file.
     */
    @JvmStatic
    fun remove(prefName: String) {
        getByName(prefName).edit().clear().apply()
    }

    @JvmStatic
    fun remove(prefName: String, key: String) {
        getByName(prefName).edit().remove(key).apply()
    }
}
