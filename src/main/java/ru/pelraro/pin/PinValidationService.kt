package ru.pelraro.pin

/**
 * Keeps whether the PIN screen is to be asked for: reset when the app comes to the foreground,
 * hidden when it goes to the background, shown once the PIN was entered right.
 */
interface PinValidationService {
    fun show()

    fun hide()

    fun reset()

    /**
     * True once the PIN was entered right, until the app goes to the background or is reset.
     */
    fun isValidated(): Boolean
}
