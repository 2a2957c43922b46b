package ru.pelraro.portal.kit.app.listener

import ru.pelraro.portal.kit.host.PortalHost

/**
 * Told when an app's loading curtain is to be shown or hidden.
 */
interface ProgressListener : PortalHost.ProgressListener {
    fun setCurtainVisible(appId: String, isVisible: Boolean)

    override fun onProgressChanged(appId: String, visible: Boolean) = setCurtainVisible(appId, visible)
}
