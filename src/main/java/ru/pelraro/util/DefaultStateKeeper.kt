/*
 * Provides the StateKeeperFactory whose DaoFactory is DaoFactory2, and runs a one-time step when
 * it is constructed. The step reads a flag from the app's default preferences. If the flag is not
 * set, it sets the flag and executes NullifyFolderLastModifiedCommand through the RequestArbiter
 * located for the context.
 */
package ru.pelraro.util

import android.content.Context
import android.preference.PreferenceManager
import ru.pelraro.arbiter.RequestArbiter
import ru.pelraro.data.cmd.database.NullifyFolderLastModifiedCommand
import ru.pelraro.utils.Locator

open class DefaultStateKeeper(private val context: Context) : StateKeeperFactory() {

    final override val daoFactory: DaoFactory = DaoFactory2()

    init {
        with(PreferenceManager.getDefaultSharedPreferences(context)) {
            if (!getBoolean(REFERENCE_TABLE_STATE_KEY, false)) {
                // The flag is set before the command runs, so a later construction skips the
                // command even if this one throws.
                edit().putBoolean(REFERENCE_TABLE_STATE_KEY, true).apply()
                nullifyFolderLastModified()
            }
        }
    }

    private fun nullifyFolderLastModified() {
        NullifyFolderLastModifiedCommand(context).execute(Locator.locate(context, RequestArbiter::class.java))
    }

    companion object {
        private const val REFERENCE_TABLE_STATE_KEY = "reference_table_state"
    }
}
