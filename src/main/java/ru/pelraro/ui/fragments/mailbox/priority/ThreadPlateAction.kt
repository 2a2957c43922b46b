/*
 * Makes the thread plate presenter a PlateTask: it counts only while the plate is visible; if
 * chosen, refreshing mirrors host availability, and if a higher-priority task is applied instead,
 * the plate is hidden.
 */
package ru.pelraro.ui.fragments.mailbox.priority

import ru.pelraro.ui.fragments.mailbox.plates.MailPlatesPresenter

class ThreadPlateAction(private val priority: Int, private val host: ThreadPlateHost) : PlateTask {

    override fun getPriority(): Int = priority

    override fun isApplicable(): Boolean {
        return host.getThreadPlate().isPlateVisible
    }

    override fun apply() {
        host.getThreadPlate().setRefreshing(host.isAvailable())
    }

    override fun remove() {
        host.getThreadPlate().hidePlate()
    }

    interface ThreadPlateHost : AvailabilityProvider {

        fun getThreadPlate(): MailPlatesPresenter
    }
}
