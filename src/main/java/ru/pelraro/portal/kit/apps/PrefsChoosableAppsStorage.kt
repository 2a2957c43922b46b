/*
 * Saves the choosable app list in a private SharedPreferences file as one serialized string under
 * a single key. Key presence is what isInitialized reports.
 */
package ru.pelraro.portal.kit.apps

import android.content.Context

internal class PrefsChoosableAppsStorage(context: Context) : ChoosableAppsStorage {

    private val prefs = context.getSharedPreferences(
        "portal_choosable_apps",
        Context.MODE_PRIVATE
    )

    override fun save(apps: List<ChoosableAppStoreDto>) {
        // Each save replaces the whole list. apply() updates the preferences in memory at once and
        // writes them to disk asynchronously.
        prefs.edit()
            .putString(CHOOSABLE_APPS_KEY, ChoosableAppStoreDto.serialize(apps))
            .apply()
    }

    override fun isInitialized(): Boolean {
        return prefs.contains(CHOOSABLE_APPS_KEY)
    }

    override fun load(): List<ChoosableAppStoreDto> {
        val savedApps = prefs.getString(CHOOSABLE_APPS_KEY, "")
        return ChoosableAppStoreDto.deserialize(savedApps)
    }


    companion object {
        private const val CHOOSABLE_APPS_KEY = "choosable_apps_key"
    }
}
