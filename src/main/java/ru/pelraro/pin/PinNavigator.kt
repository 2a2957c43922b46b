package ru.pelraro.pin

/**
 * The host of the PIN screens: puts the next PIN step in place of the shown one.
 */
interface PinNavigator {
    fun replaceFragment(fragment: PinFragmentBase)
}
