/*
 * Shows messages as toasts through the portal activity; AppBarController uses it for the empty
 * state.
 */
package ru.pelraro.portal.kit.apps2

import ru.pelraro.portal.kit.activity.PortalKitActivity

class InfoMessageDelegate(private val portalKitActivity: PortalKitActivity) {
    fun showMessage(message: String) {
        portalKitActivity.showToast(message)
    }
}
