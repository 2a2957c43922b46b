package ru.pelraro.pin.check;

/**
 * Told once a PIN verification has finished: whatever status the check ends with completes it.
 */
public interface PinCompletionCallback extends PinCheckCallback {
    void onCompleted();

    @Override
    default void onChecked(CheckPinStatus pinStatus) {
        onCompleted();
    }
}
