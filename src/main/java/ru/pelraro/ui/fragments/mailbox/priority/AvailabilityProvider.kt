package ru.pelraro.ui.fragments.mailbox.priority

/**
 * A plate's host that tells whether what the plate shows can be had now (the mailbox is online and
 * not busy), so the plate shows its refreshing state.
 */
interface AvailabilityProvider {

    fun isAvailable(): Boolean
}
