/*
 * Backs a boolean caller-ID setting. Switching it off disables identification and logs the change.
 * Switching it on enables identification at once when READ_CALL_LOG and READ_PHONE_STATE are both
 * held; otherwise it starts a permission request whose callbacks report analytics and may enable
 * it later. The stored flag is flipped through the base class's toggle before the identification
 * and analytics calls. The local lists and flags in requestPermissions are shared across the
 * request callbacks, so later callbacks see what earlier ones recorded.
 */
package ru.pelraro.ui.fragments.settings.application.callerid

import android.content.SharedPreferences
import com.my.mail.R
import ru.pelraro.callerid.Analytics
import ru.pelraro.callerid.CallerIdentification
import ru.pelraro.permissions.PermissionComponent
import ru.pelraro.settings.checkbox.BooleanPrefInteractor

class CallerIdPreference(
        sharedPref: SharedPreferences,
        prefKey: String,
        defaultValue: Boolean,
        private val callerIdentification: CallerIdentification,
        private val permissionManager: PermissionComponent,
        private val analytics: Analytics,
        private val updatePeriod: Int
) : BooleanPrefInteractor(sharedPref, prefKey, defaultValue) {

    /**
     * Branches on the stored value before it is flipped, so true means the user is switching the
     * feature off.
     */
    override fun toggle() {
        if (readValue()) {
            disableCallerIdentification()
        } else {
            // Enables directly only if every permission in CALLER_ID_PERMISSIONS is already
            // granted; a single missing permission sends the flow to requestPermissions.
            if (CALLER_ID_PERMISSIONS.all(permissionManager::checkPermission)) {
                enableCallerIdentification()
            } else {
                requestPermissions()
            }
        }
    }

    private fun disableCallerIdentification() {
        // Calls the base toggle rather than this override, so the stored flag flips without
        // re-entering the permission check.
        super.toggle()
        callerIdentification.disable()
        analytics.onCallerIdentificationDisabled()
    }

    private fun enableCallerIdentification() {
        super.toggle()
        callerIdentification.enable(updatePeriod)
        analytics.onCallerIdentificationEnabled()
    }

    private fun requestPermissions() {
        // Only permissions not yet granted are requested; for example, if READ_PHONE_STATE is
        // already held, the request contains just READ_CALL_LOG.
        val permissionsToCheck = mutableListOf<String>()
        for (per in CALLER_ID_PERMISSIONS) {
            if (!permissionManager.checkPermission(per)) permissionsToCheck.add(per)
        }
        var shownRationale = false
        val shownRationalePermissions = mutableListOf<String>()
        val deniedPermissions = mutableListOf<String>()
        var grantedPermissionAnalyticsProcessed = false
        permissionManager.requestPermissions(permissionsToCheck.toTypedArray()) {
            rationale {
                shownRationale = true
                shownRationalePermissions.addAll(it.getPermissions())
            }
            dismissed {
                reportPermissionAnalytics(permissionsToCheck)
                enableCallerIdentification()
            }
            granted {
                deniedPermissions.addAll(it)
                PermissionAnalytics.dispatchShowDialog(it, analytics)
                PermissionAnalytics.dispatchDenied(it, analytics)
                reportPermissionAnalytics(getGrantedPermissions(permissionsToCheck))
                grantedPermissionAnalyticsProcessed = true
            }
            denied { rationalePermissionComponent, _ ->
                val grantedPermissions = getGrantedPermissions(permissionsToCheck)
                // Skips granted reporting when the granted callback has already done it, so the
                // same permissions are not reported twice.
                if (!grantedPermissionAnalyticsProcessed) reportPermissionAnalytics(grantedPermissions)
                // Permissions that had a rationale shown but are neither in the recorded list nor
                // among those now held are reported as never-ask-again.
                val permissionsWithNeverAskAgainState = shownRationalePermissions - deniedPermissions - grantedPermissions
                PermissionAnalytics.dispatchShowDialog(permissionsWithNeverAskAgainState, analytics)
                PermissionAnalytics.dispatchNeverAskAgain(permissionsWithNeverAskAgainState, analytics)
                // The description message is shown only when no rationale callback ran during this
                // request.
                if (!shownRationale) rationalePermissionComponent.showMessage(R.string.permission_read_phone_state_call_log_caller_id_description)
            }
        }
    }

    private fun getGrantedPermissions(permissions: List<String>): List<String> {
        return permissions.filter { permissionManager.checkPermission(it) }
    }

    private fun reportPermissionAnalytics(permissions: List<String>) {
        PermissionAnalytics.dispatchShowDialog(permissions, analytics)
        PermissionAnalytics.dispatchGranted(permissions, analytics)
    }

    companion object {
        private val CALLER_ID_PERMISSIONS = listOf(android.Manifest.permission.READ_CALL_LOG, android.Manifest.permission.READ_PHONE_STATE)
    }
}
