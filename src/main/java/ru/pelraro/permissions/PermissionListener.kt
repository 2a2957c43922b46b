/*
 * Receives each outcome of a permission request; only the denial callback also gets the view that
 * asked.
 */
package ru.pelraro.permissions

/**
 * Outcome of one permission request.
 */
interface PermissionListener {
    fun dismiss()

    fun showRationale(permissionRequest: PermissionRationale)

    fun notifyDenied(view: PermissionView, permissions: List<String>)

    fun notifyGranted(permissions: List<String>)
}
