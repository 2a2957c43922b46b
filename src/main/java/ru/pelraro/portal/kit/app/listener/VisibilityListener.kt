package ru.pelraro.portal.kit.app.listener

import ru.pelraro.portal.kit.host.PortalHost

/**
 * Told when an app asks its page to be shown or hidden.
 */
interface VisibilityListener : PortalHost.VisibilityListener {
    fun onPendingShow(appId: String, show: Boolean)

    override fun onVisibilityChanged(appId: String, isVisible: Boolean) = onPendingShow(appId, isVisible)
}
