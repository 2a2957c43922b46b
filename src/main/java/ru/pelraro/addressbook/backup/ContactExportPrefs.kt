package ru.pelraro.addressbook.backup

import android.content.Context
import android.content.SharedPreferences
import android.preference.PreferenceManager

class ContactExportPrefs(context: Context): BackupOptions {
    private val prefs: SharedPreferences = PreferenceManager.getDefaultSharedPreferences(context)

    /**
     * Stays false until setEnabled has been called.
     */
    override fun isEnabled(): Boolean =
        prefs.getBoolean("key_pref_contact_export", false)

    override fun setEnabled(enabled: Boolean) {
        // apply updates the in-memory value at once and writes to disk asynchronously.
        prefs.edit().putBoolean("key_pref_contact_export", enabled).apply()
    }

    override fun setInterval(interval: Int) {
        prefs.edit().putInt("SystemContactsBackupManager_lastBackupPeriod_key", interval).apply()
    }

    override fun getInterval(): Int {
        // Returns -1 when no interval was ever stored, i.e. before any work request was built.
        return prefs.getInt("SystemContactsBackupManager_lastBackupPeriod_key", -1)
    }
}
