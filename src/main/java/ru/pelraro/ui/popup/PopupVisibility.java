/*
 * Checks whether a popup is visible and dismisses it, optionally animated.
 */
package ru.pelraro.ui.popup;

public interface PopupVisibility {
    void dismissAnimated(boolean animated);
    boolean isVisible();
}
