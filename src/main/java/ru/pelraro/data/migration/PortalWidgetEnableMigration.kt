/*
 * Uses the migration step to act on the package manager instead of the database. It reads the
 * enabled state of the PortalWidgetProvider component through SafePackageManager and enables the
 * component when that state counts as disabled. The database argument is never used.
 */
package ru.pelraro.data.migration

import android.content.ComponentName
import android.content.Context
import android.content.pm.PackageManager
import android.database.sqlite.SQLiteDatabase
import ru.pelraro.search.portalwidget.widget.PortalWidgetProvider
import ru.pelraro.utils.safeutils.SafePackageManager

class PortalWidgetEnableMigration(context: Context) : ContextMigration(context), Migration {
    /**
     * DONT_KILL_APP keeps the app process running when the component state changes.
     */
    private fun enableWidget(context: Context) {
        SafePackageManager.from(context).setComponentEnabledSetting(
            ComponentName(context, PortalWidgetProvider::class.java),
            PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
            PackageManager.DONT_KILL_APP
        )
        .withDefault(null)
        .get()
    }

    /**
     * The fallback passed to withDefault is COMPONENT_ENABLED_STATE_DEFAULT, which
     * isWidgetDisabled counts as disabled.
     */
    private fun getWidgetState(context: Context): Int {
        return SafePackageManager.from(context)
            .getComponentEnabledSetting(ComponentName(context, PortalWidgetProvider::class.java))
            .withDefault(PackageManager.COMPONENT_ENABLED_STATE_DEFAULT)
            .get()
    }

    /**
     * DEFAULT (the manifest's state) and DISABLED return true; ENABLED and the user-set states
     * such as DISABLED_USER return false, so those states are left alone.
     */
    private fun isWidgetDisabled(context: Context): Boolean =
            when (getWidgetState(context)) {
                PackageManager.COMPONENT_ENABLED_STATE_DEFAULT, PackageManager.COMPONENT_ENABLED_STATE_DISABLED -> true
                else -> false
            }

    override fun migrate(database: SQLiteDatabase) {
        if (isWidgetDisabled(context)) {
            enableWidget(context)
        }
    }
}
