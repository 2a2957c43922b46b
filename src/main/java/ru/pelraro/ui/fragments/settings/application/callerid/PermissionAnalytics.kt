/*
 * Reports analytics events for the steps of a runtime permission request, for phone state and call
 * log only. A caller passes the permissions affected by one outcome: dialog shown, granted, denied
 * or never ask again. The matching dispatch method looks up each name in a shared table and calls
 * that permission's callback on the given analytics object. The table is built lazily on first use
 * and is then reused by all four dispatch methods.
 */
package ru.pelraro.ui.fragments.settings.application.callerid

import android.Manifest
import ru.pelraro.callerid.CallerIdAnalytics

private typealias PermissionHandler = (CallerIdAnalytics) -> Unit

internal object PermissionAnalytics {

    // Analytics events to report for each tracked runtime permission
    private val handlers: Map<String, PermissionHandlers> by lazy {
        // Keys are permission name strings; a permission missing from this map is silently skipped
        // by every dispatch method.
        mapOf(
            Manifest.permission.READ_PHONE_STATE to PermissionHandlers(
                onShowDialog = { it.onPhoneStatePermissionSystemDialogShown() },
                onGranted = { it.onGrantedPermissionPhoneState() },
                onDenied = { it.onDeniedPermissionPhoneState() },
                onNeverAskAgain = { it.onNeverAskAgainPermissionPhoneState() }
            ),
            Manifest.permission.READ_CALL_LOG to PermissionHandlers(
                onShowDialog = { it.onCallLogPermissionSystemDialogShown() },
                onGranted = { it.onGrantedPermissionCallLog() },
                onDenied = { it.onDeniedPermissionCallLog() },
                onNeverAskAgain = { it.onNeverAskAgainPermissionCallLog() }
            )
        )
    }

    /**
     * Events fire in list order, one per entry, so a duplicated permission reports twice and an
     * empty list reports nothing.
     */
    fun dispatchDenied(permissions: List<String>, analytics: CallerIdAnalytics) {
        permissions.forEach { handlers[it]?.onDenied?.invoke(analytics) }
    }

    fun dispatchGranted(permissions: List<String>, analytics: CallerIdAnalytics) {
        permissions.forEach { handlers[it]?.onGranted?.invoke(analytics) }
    }

    fun dispatchNeverAskAgain(permissions: List<String>, analytics: CallerIdAnalytics) {
        permissions.forEach { handlers[it]?.onNeverAskAgain?.invoke(analytics) }
    }

    fun dispatchShowDialog(permissions: List<String>, analytics: CallerIdAnalytics) {
        permissions.forEach { handlers[it]?.onShowDialog?.invoke(analytics) }
    }

    /**
     * Bundles the four per-outcome callbacks of one permission so each dispatch method picks a
     * single field.
     */
    private class PermissionHandlers(
        val onShowDialog: PermissionHandler,
        val onGranted: PermissionHandler,
        val onDenied: PermissionHandler,
        val onNeverAskAgain: PermissionHandler
    )
}
