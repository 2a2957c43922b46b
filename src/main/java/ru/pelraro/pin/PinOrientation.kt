package ru.pelraro.pin

/**
 * The screen orientation the settings give the PIN screens on a tablet.
 */
class PinOrientation(val state: Int)
