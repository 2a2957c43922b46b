package ru.pelraro.ui.bottombar;

/**
 * Which way a running bottom bar animation goes.
 */
public enum AnimationType {
    SHOWING,
    HIDING
}
