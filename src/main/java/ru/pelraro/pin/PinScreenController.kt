package ru.pelraro.pin

/**
 * The PIN screen's host as its steps drive it.
 */
interface PinScreenController {
    /**
     * Locked while a wrong PIN or the overflow lock is shown: the exit button is offered then.
     */
    fun setLocked(locked: Boolean)

    /**
     * Offers to leave the PIN lock by signing out ("forgot PIN").
     */
    fun onLockExpired()

    /**
     * "Forgot PIN" on the overflow screen: the same offer as [onLockExpired].
     */
    fun startExitPin() = onLockExpired()
}
