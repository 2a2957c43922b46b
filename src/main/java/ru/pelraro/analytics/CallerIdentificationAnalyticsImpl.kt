package ru.pelraro.analytics

import ru.pelraro.callerid.Analytics

/**
 * Sends the caller identification setting's events (turned on or off, and its permissions) to the
 * event logger, each named after its step as the app's other events are.
 */
class CallerIdentificationAnalyticsImpl(private val logger: EventLogger) : Analytics {

    private fun log(name: String) = logger.logEvent(name, HashMap())

    override fun onCallerIdentificationEnabled() = log("CallerIdentification_enabled")

    override fun onCallerIdentificationDisabled() = log("CallerIdentification_disabled")

    override fun onPhoneStatePermissionSystemDialogShown() = log("PhoneStatePermissionSystemDialog_shown")

    override fun onGrantedPermissionPhoneState() = log("PermissionPhoneState_granted")

    override fun onDeniedPermissionPhoneState() = log("PermissionPhoneState_denied")

    override fun onNeverAskAgainPermissionPhoneState() = log("PermissionPhoneState_neverAskAgain")

    override fun onCallLogPermissionSystemDialogShown() = log("CallLogPermissionSystemDialog_shown")

    override fun onGrantedPermissionCallLog() = log("PermissionCallLog_granted")

    override fun onDeniedPermissionCallLog() = log("PermissionCallLog_denied")

    override fun onNeverAskAgainPermissionCallLog() = log("PermissionCallLog_neverAskAgain")
}
