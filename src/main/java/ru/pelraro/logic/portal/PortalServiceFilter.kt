/*
 * Decides which services to show. Outside portal mode every service matches; inside it, only
 * services whose id is absent from the apps repository map. The constructor flag picks the full
 * map or the regular one, and the map is fetched again on each check.
 */
package ru.pelraro.logic.portal

import ru.pelraro.portal.app.adapter.AppInfo
import ru.pelraro.portal.kit.PortalKit
import ru.pelraro.portal.SessionCallbacks
import ru.pelraro.portal.portal.PortalServiceSource
import ru.pelraro.portal.portal.ServiceMatcher

internal class PortalServiceFilter(
        private val portalManager: SessionCallbacks,
        private val useFullServiceMap: Boolean
) : ServiceMatcher {

    // While portal mode is active, services provided by the portal are filtered out
    override fun matches(service: PortalServiceSource): Boolean {
        // Example: CALENDAR while portal mode is active and its id is a map key gives false, so it
        // is filtered out.
        return !portalManager.isEmpty() || !isServiceInMap(service)
    }

    private fun getServiceMap(): Map<String, AppInfo> {
        return if (useFullServiceMap) {
            PortalKit.getAppsRepository().getFullAppsMap()
        } else {
            PortalKit.getAppsRepository().getAppsMap()
        }
    }

    private fun isServiceInMap(service: PortalServiceSource): Boolean {
        val serviceMap = getServiceMap()
        return serviceMap.containsKey(service.getPortalServiceId())
    }

}
