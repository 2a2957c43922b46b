/*
 * Reads and writes SharedPreferences values by type, so callers need no type-specific getter or
 * editor call.
 */
package com.vk.core.extensions

import android.content.SharedPreferences

/**
 * T is matched against the supported classes. A missing key gives false, an empty string, 0, 0f or
 * an empty set. Any other type throws. Set matches any Set type.
 */
inline fun <reified T> SharedPreferences.get(name: String): T =
    when (T::class) {
        Boolean::class -> getBoolean(name, false)
        String::class -> getString(name, "")
        Int::class -> getInt(name, 0)
        Long::class -> getLong(name, 0)
        Float::class -> getFloat(name, 0f)
        Set::class -> getStringSet(name, setOf())
        else -> throw IllegalArgumentException("Unsupported type!")
    } as T

/**
 * Each setter opens its own editor and applies it. Writes reach disk asynchronously, and several
 * set calls create one editor each.
 */
fun SharedPreferences.set(name: String, value: Boolean) = edit().putBoolean(name, value).apply()
fun SharedPreferences.set(name: String, value: String) = edit().putString(name, value).apply()
fun SharedPreferences.set(name: String, value: Int) = edit().putInt(name, value).apply()
fun SharedPreferences.set(name: String, value: Long) = edit().putLong(name, value).apply()
fun SharedPreferences.set(name: String, value: Float) = edit().putFloat(name, value).apply()
fun SharedPreferences.set(name: String, value: Set<String>) =
    edit().putStringSet(name, value).apply()
