package ru.pelraro.pin.check;

/**
 * Receives the outcome of one PIN check.
 */
public interface PinCheckCallback {
    void onChecked(CheckPinStatus pinStatus);
}
