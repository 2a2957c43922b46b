/*
 * Turns the search plate presenter into a PlateTask: a visible plate is applicable; applying sets
 * refreshing to the host's availability, and when another task wins the dispatcher calls remove,
 * which hides the plate.
 */
package ru.pelraro.ui.fragments.mailbox.priority

import ru.pelraro.ui.fragments.mailbox.plates.MailPlatesPresenter

class SearchPlateAction(private val priority: Int, private val host: SearchPlateHost) : PlateTask {

    override fun getPriority(): Int = priority

    override fun isApplicable(): Boolean {
        return host.getSearchPlate().isPlateVisible
    }

    override fun apply() {
        host.getSearchPlate().setRefreshing(host.isAvailable())
    }

    override fun remove() {
        host.getSearchPlate().hidePlate()
    }

    interface SearchPlateHost : AvailabilityProvider {

        fun getSearchPlate(): MailPlatesPresenter
    }
}
