/*
 * Adapts PermissionListener to lambdas: each interface callback forwards to a stored function, and
 * the granted, dismissed, denied and rationale setters replace those functions. Every handler
 * starts as a no-op, so unset callbacks are ignored, and setting a handler twice keeps only the
 * last one.
 */
package ru.pelraro.permissions

class DefaultPermissionListener: PermissionListener {
    private var onDismiss: () -> Unit = {}
    private var onRationale: (PermissionRationale) -> Unit = {}
    private var onGranted: (List<String>) -> Unit = {}
    private var onDenied: (PermissionView, List<String>) -> Unit = { _, _ -> }

    override fun dismiss() = onDismiss()

    override fun showRationale(permissionRequest: PermissionRationale) = onRationale(permissionRequest)

    override fun notifyDenied(view: PermissionView, permissions: List<String>) = onDenied(view, permissions)

    override fun notifyGranted(permissions: List<String>) = onGranted(permissions)

    fun granted(func: (List<String>) -> Unit) {
        onGranted = func
    }

    fun dismissed(func: () -> Unit) {
        onDismiss = func
    }

    fun denied(func: (PermissionView, List<String>) -> Unit) {
        onDenied = func
    }

    fun rationale(func: (PermissionRationale) -> Unit) {
        onRationale = func
    }
}
