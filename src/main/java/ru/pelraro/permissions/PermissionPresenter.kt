/*
 * Turns published permission requests into system requests and routes the results back to
 * listeners. On each request it drops permissions that are already granted and offers a rationale
 * for those the view says need one. It then asks the view to request every remaining permission
 * under the registered code, or dismisses if none remain.
 */
package ru.pelraro.permissions

import android.content.pm.PackageManager

class PermissionPresenter(
    private val view: PermissionView,
    private val interactor: PermissionInteractor) {

    init {
        interactor.getRequests().observe(::handlePermissionRequest)
    }

    private fun handlePermissionRequest(request: PermissionInteractor.CheckPermissions) {
        val permissions = request.getPermissions()
            .filterNot {
                interactor.checkPermission(it)
            }

        // Example: for [A, B] with A already granted, only B is requested; if both are granted,
        // dismiss is called and no system request is made.
        if(permissions.isNotEmpty()) {
            val rationaleAllowed = mutableListOf<String>()
            val rationaleDenied = mutableListOf<String>()

            permissions.forEach {
                if (view.shouldShowRationale(it)) {
                    rationaleAllowed += it
                } else {
                    rationaleDenied += it
                }
            }

            if(rationaleAllowed.isNotEmpty()) {
                request.getCallbacks().showRationale(
                    PermissionRationale(view, rationaleAllowed, request.getRequestCode()))
            }

            // The request is made even when a rationale was shown, so the rationale callback runs
            // alongside the system request rather than instead of it.
            view.requestPermissions(permissions, request.getRequestCode())
        } else {
            request.getCallbacks().dismiss()
        }
    }

    fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        // take removes the listener, so callbacks is null for an unknown or repeated code and
        // every callback call below does nothing.
        val callbacks = PermissionCallbacksRegistry.take(requestCode)

        // Denied permissions are split. Those the view would no longer show a rationale for go to
        // rationaleDenied and notifyDenied; the rest go to undenied and notifyGranted.
        val rationaleDenied = mutableListOf<String>()
        val undenied = mutableListOf<String>()
        // Stays true only if no entry was denied; an empty result array also leaves it true, so
        // dismiss is called.
        var prohibited = true
        permissions.forEachIndexed { index, permission ->
            val result = grantResults[index]
            if(result == PackageManager.PERMISSION_DENIED) {
                if (!view.shouldShowRationale(permission)) {
                    rationaleDenied += permission
                } else {
                    undenied += permission
                }
                prohibited = false
            }
        }

        if(prohibited) callbacks?.dismiss()
        else {
            if(undenied.isNotEmpty()) callbacks?.notifyGranted(undenied)
            if(rationaleDenied.isNotEmpty()) callbacks?.notifyDenied(view, rationaleDenied)
        }
    }
}
