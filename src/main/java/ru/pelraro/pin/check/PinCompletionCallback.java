package ru.pelraro.pin.check;

/**
 * Told once a PIN verification has finished.
 */
public interface PinCompletionCallback {
    void onCompleted();
}
