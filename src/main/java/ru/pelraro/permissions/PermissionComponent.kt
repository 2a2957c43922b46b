package ru.pelraro.permissions

/**
 * Checks runtime permissions and asks for missing ones; the callbacks block sets up the listener
 * told of the answer.
 */
interface PermissionComponent {

    fun checkPermission(permission: String): Boolean

    fun requestPermissions(permissions: Array<out String>, callbacks: DefaultPermissionListener.() -> Unit)
}
