package ru.pelraro.calls

/**
 * The calls screens.
 */
object CallsUi {

    /**
     * Where the calls screen was opened from; its name travels as the "extra_way_to_open_calls"
     * intent extra.
     */
    enum class WayToOpenCalls {
        FROM_EMAIL
    }
}
