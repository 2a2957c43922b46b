package ru.pelraro.portal.app.adapter

/**
 * Where a portal app's fragment stands: created and not yet shown, shown, or hidden behind another
 * app.
 */
enum class HiddenAppLifecycleState {
    CREATED,
    SHOWN,
    HIDDEN
}
