/*
 * Gives each listed service the id it is looked up by in the portal; VIDEOCALLS, PAYMENTS and
 * SUBSCRIPTIONS share one id, so any lookup by id treats them alike.
 */
package ru.pelraro.logic.portal

import ru.pelraro.portal.portal.PortalServiceSource

internal enum class DualModeService(private val portalServiceId: String) : PortalServiceSource {

    CALENDAR("Calendar"),
    TODO("Todo"),
    VIDEOCALLS("More"),
    PAYMENTS("More"),
    SUBSCRIPTIONS("More"),
    MARUSIA("Marusia"),
    ADDRESS_BOOK("AddressBook");

    override fun getPortalServiceId(): String = portalServiceId

}
