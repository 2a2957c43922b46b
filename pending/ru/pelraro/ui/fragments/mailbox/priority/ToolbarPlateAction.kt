package ru.pelraro.ui.fragments.mailbox.priority

import ru.pelraro.ui.fragments.mailbox.plates.MailPlatesPresenter

/**
 * Plate task for the toolbar plate; it takes part in dispatch only while that plate is visible.
 */
class ToolbarPlateAction(private val priority: Int, private val host: ToolbarPlateHost) : PlateTask {

    override fun getPriority(): Int = priority

    override fun isApplicable(): Boolean {
        return host.getToolbarPlate().isPlateVisible
    }

    override fun apply() {
        // The refreshing flag copies isAvailable() at the time of the call; this class does not
        // update it later.
        host.getToolbarPlate().setRefreshing(host.isAvailable())
    }

    override fun remove() {
        host.getToolbarPlate().hidePlate()
    }

    interface ToolbarPlateHost : AvailabilityProvider {

        fun getToolbarPlate(): MailPlatesPresenter
    }
}
