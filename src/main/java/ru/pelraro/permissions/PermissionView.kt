package ru.pelraro.permissions

import androidx.annotation.StringRes

/**
 * The screen that asks the system for permissions.
 */
interface PermissionView {
    fun shouldShowRationale(permission: String): Boolean

    fun requestPermissions(permissions: List<String>, requestCode: Int)

    /**
     * Tells the user why the permissions are needed, after a request was denied.
     */
    fun showMessage(@StringRes messageId: Int)
}
