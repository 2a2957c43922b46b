/*
 * Ties the taxi plate delegate to PlateTask: it is applicable while the delegate reports taxi
 * availability; as top priority it cancels the delegate's requests, and when outranked it removes
 * the taxi view.
 */
package ru.pelraro.ui.fragments.mailbox.priority

import ru.pelraro.ui.fragments.mailbox.plates.taxi.TaxiPlateDelegate

class ProgressPlateAction(private val priority: Int, private val host: ProgressPlateHost) : PlateTask {

    override fun getPriority(): Int = priority

    override fun isApplicable(): Boolean {
        return host.getTaxiPlateDelegate().isTaxiAvailable()
    }

    override fun apply() {
        host.getTaxiPlateDelegate().cancelRequests()
    }

    override fun remove() {
        host.getTaxiPlateDelegate().removeTaxiView()
    }

    interface ProgressPlateHost {

        fun getTaxiPlateDelegate(): TaxiPlateDelegate
    }
}
