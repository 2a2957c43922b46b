/*
 * Wraps the contact plate presenter as a PlateTask: a visible plate counts as applicable; when it
 * wins, its refreshing state follows host availability, and when outranked by the dispatcher the
 * plate is hidden.
 */
package ru.pelraro.ui.fragments.mailbox.priority

import ru.pelraro.ui.fragments.mailbox.plates.MailPlatesPresenter

class ContactPlateAction(private val priority: Int, private val host: ContactPlateHost) : PlateTask {

    override fun getPriority(): Int = priority

    override fun isApplicable(): Boolean {
        return host.getContactPlate().isPlateVisible
    }

    override fun apply() {
        host.getContactPlate().setRefreshing(host.isAvailable())
    }

    override fun remove() {
        host.getContactPlate().hidePlate()
    }

    interface ContactPlateHost : AvailabilityProvider {

        fun getContactPlate(): MailPlatesPresenter
    }
}
