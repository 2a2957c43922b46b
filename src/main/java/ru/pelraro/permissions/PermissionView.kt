package ru.pelraro.permissions

/**
 * The screen that asks the system for permissions.
 */
interface PermissionView {
    fun shouldShowRationale(permission: String): Boolean

    fun requestPermissions(permissions: List<String>, requestCode: Int)
}
