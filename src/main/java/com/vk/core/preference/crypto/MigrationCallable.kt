package com.vk.core.preference.crypto

import android.content.Context
import java.util.concurrent.Callable
import java.util.concurrent.ExecutorService

/**
 * Moves every entry that [keyFilter] admits from OldEncryptedPreference into
 * EncryptedPreference.prefs, removing it from the old store. Entries that cannot be read are left
 * where they are and reported to [onError].
 */
internal class MigrationCallable(
    private val context: Context,
    private val executor: ExecutorService,
    private val migrate: Boolean,
    private val keyFilter: (String) -> Boolean = AcceptAllKeys,
    private val onError: (Exception) -> Unit = EncryptionErrorLogger
) : Callable<Unit> {

    override fun call() {
        if (!migrate || !OldEncryptedPreference.isInitialized()) return
        OldEncryptedPreference.waitForInitialize(WAIT_MS)
        val names = OldEncryptedPreference.getSharedPrefs().all.keys.filter(keyFilter)
        for (name in names) {
            try {
                val value = OldEncryptedPreference.get(name) ?: continue
                EncryptedPreference.prefs.edit().putString(name, value).apply()
                OldEncryptedPreference.remove(name)
            } catch (e: Exception) {
                onError(e)
            }
        }
    }

    companion object {
        private const val WAIT_MS = 5000L
    }
}
