package ru.pelraro.callerid

/**
 * Analytics of the runtime permissions caller identification needs: the system dialog shown, and
 * each permission granted, denied or set to never ask again.
 */
interface CallerIdAnalytics {
    fun onPhoneStatePermissionSystemDialogShown()
    fun onGrantedPermissionPhoneState()
    fun onDeniedPermissionPhoneState()
    fun onNeverAskAgainPermissionPhoneState()
    fun onCallLogPermissionSystemDialogShown()
    fun onGrantedPermissionCallLog()
    fun onDeniedPermissionCallLog()
    fun onNeverAskAgainPermissionCallLog()
}
