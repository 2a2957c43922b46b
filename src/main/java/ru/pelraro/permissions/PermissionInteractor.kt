/*
 * Declares the permission interactor as a source of request events. Each CheckPermissions pairs a
 * request code with its permission names and the listener for the results.
 */
package ru.pelraro.permissions

import ru.pelraro.arch.state.StateHolder

interface PermissionInteractor: PermissionComponent {

    fun getRequests(): StateHolder<CheckPermissions>

    data class CheckPermissions(
        private val requestCode: Int,
        private val permissions: List<String>,
        private val callbacks: PermissionListener
    ) {

        fun getRequestCode() = requestCode

        fun getPermissions() = permissions

        fun getCallbacks() = callbacks
    }
}
