/*
 * Rewrites one shared preference and leaves the database alone: if
 * key_pref_dark_theme_enabled_from holds "legacy", it becomes "leeloo"; a missing key or any other
 * value is left unchanged.
 */
package ru.pelraro.data.migration

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.preference.PreferenceManager

@Suppress("DEPRECATION")
class DarkThemePreferenceMigration(context: Context) : ContextMigration(context), Migration {
    /**
     * The database argument is ignored and may be null.
     */
    override fun migrate(database: SQLiteDatabase?) {
        val sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context)
        sharedPreferences.getString("key_pref_dark_theme_enabled_from", null)
                ?.takeIf { it == "legacy" }
                ?.let {
                    // apply() updates the in-memory preferences at once and writes them to disk
                    // asynchronously.
                    sharedPreferences.edit().putString("key_pref_dark_theme_enabled_from", "leeloo").apply()
                }
    }
}
