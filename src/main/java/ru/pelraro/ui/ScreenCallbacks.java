package ru.pelraro.ui;

/**
 * A part of a screen (such as the reply menu under a letter) that the screen binds to its view,
 * shows, enables and reloads, and tells of its events.
 */
public interface ScreenCallbacks extends ActionModeCallbacks.ScreenCallbacks {

    void onScreenEvent();

    /**
     * A part without a state of its own to wait for is always ready.
     */
    @Override
    default boolean isReady() {
        return true;
    }

    /**
     * The screen the part sits on was closed.
     */
    default void onScreenClosed() {
    }
}
