/*
 * Notified when a bottom bar animation finishes in the shown or hidden position.
 */
package ru.pelraro.ui.bottombar;

public interface BottomBarListener {
    void onShown();

    void onHidden();
}
