/*
 * Callback for code that reports a changed time value as a long.
 */
package ru.pelraro.ui.fragments;

public interface TimeUpdateListener {
    void onTimeChanged(long time);
}
