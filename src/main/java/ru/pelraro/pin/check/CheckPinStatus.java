package ru.pelraro.pin.check;

/**
 * The outcome of checking an entered PIN against the stored one.
 */
public enum CheckPinStatus {
    VALID,
    INVALID,
    ERROR
}
