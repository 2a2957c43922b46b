/*
 * Activities implementing this receive onVisible and onHidden calls from TaskActivityTracker.
 */
package ru.pelraro.utils.lifecycle;

public interface ActivityVisibilityListener {
    void onVisible();

    void onHidden();
}
