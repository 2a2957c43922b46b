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

    private fun confirmedKey(appId: Long) = "confirmed_$appId"
}
