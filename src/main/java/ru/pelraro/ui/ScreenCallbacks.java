package ru.pelraro.ui;

/**
 * Told of an event of the screen it sits on.
 */
public interface ScreenCallbacks {

    void onScreenEvent();
}
