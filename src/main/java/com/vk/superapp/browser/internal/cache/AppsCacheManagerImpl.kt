package com.vk.superapp.browser.internal.cache

import com.vk.core.preference.Preference

/**
 * Keeps the flags in the preferences file [prefsName]; Preference.init must have run.
 */
internal class AppsCacheManagerImpl(private val prefsName: String) : AppsCacheManager {

    override fun isConfirmed(appId: Long): Boolean =
        Preference.getByName(prefsName).getBoolean(confirmedKey(appId), false)

    override fun setConfirmed(appId: Long, confirmed: Boolean) {
        Preference.getByName(prefsName).edit().putBoolean(confirmedKey(appId), confirmed).apply()
    }

    /**
     * Other keys of the same preferences file are kept.
     */
    override fun clearAllConfirmations() {
        val prefs = Preference.getByName(prefsName)
        val editor = prefs.edit()
        prefs.all.keys.filter { it.startsWith(CONFIRMED_PREFIX) }.forEach { editor.remove(it) }
        editor.apply()
    }

    /**
     * The state of an open app lives with its screen (AppCacheEntry), so the manager holds none.
     */
    override fun evictAll() = Unit

    // Confirmations outlive the screen, so opening or closing an app changes nothing here.
    override fun onWebAppOpen(appId: Long) = Unit

    override fun onWebAppClose(appId: Long) = Unit

    private fun confirmedKey(appId: Long) = "$CONFIRMED_PREFIX$appId"

    private companion object {
        const val CONFIRMED_PREFIX = "confirmed_"
    }
}
