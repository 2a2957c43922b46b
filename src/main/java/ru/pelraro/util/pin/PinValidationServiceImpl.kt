package ru.pelraro.util.pin

import android.content.Context
import ru.pelraro.pin.PinValidationService

/**
 * Keeps the PIN screen's state for the running app: reset on return to the foreground, hidden in
 * the background, shown once the PIN was entered right.
 */
class PinValidationServiceImpl(context: Context) : PinValidationService {

    private enum class State { RESET, HIDDEN, SHOWN }

    @Volatile
    private var state = State.RESET

    override fun show() {
        state = State.SHOWN
    }

    override fun hide() {
        state = State.HIDDEN
    }

    override fun reset() {
        state = State.RESET
    }

    override fun isValidated(): Boolean = state == State.SHOWN
}
