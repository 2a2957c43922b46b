package ru.pelraro.portal.app.adapter.t

/**
 * Rule of a backdrop: whether it applies, and whether its content is scrolled away from both ends.
 */
interface BackdropParams {
    val isEnabled: Boolean
        get() = true

    fun isInMiddle(): Boolean
}
