package ru.pelraro.portal.app.adapter

import ru.pelraro.portal.kit.host.PortalHost

/**
 * The activity that hosts the portal's app fragments; its widgets are the portal host the apps
 * put their toolbars and pages into.
 */
interface FragmentHost {
    fun getWidgets(): PortalHost
}
