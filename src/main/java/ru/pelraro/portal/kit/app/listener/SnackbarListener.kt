package ru.pelraro.portal.kit.app.listener

import ru.pelraro.portal.kit.host.PortalHost
import ru.pelraro.snackbar.SnackbarParams

/**
 * Told when an app shows or dismisses a snackbar.
 */
interface SnackbarListener : PortalHost.SnackbarListener {
    fun showSnackbar(appId: String, isVisible: Boolean, snackbarParams: SnackbarParams)

    override fun onSnackbar(appId: String, isVisible: Boolean, params: SnackbarParams) =
        showSnackbar(appId, isVisible, params)
}
