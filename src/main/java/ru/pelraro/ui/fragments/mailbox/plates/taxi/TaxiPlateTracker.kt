package ru.pelraro.ui.fragments.mailbox.plates.taxi

/**
 * The taxi plate's analytics events.
 */
interface TaxiPlateTracker {

    fun trackMapOpened()

    fun trackMarketOpened()

    fun trackTaxiRequested()

    fun trackButtonShown()

    fun trackPlateShown()
}
