package ru.pelraro.utils.screen;

/**
 * Gives the screen's current orientation (Configuration.ORIENTATION_*).
 */
public interface OrientationProvider {
    int getOrientation();
}
