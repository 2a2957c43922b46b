/*
 * Callback pair reporting a retry request or a delay passed as a long.
 */
package ru.pelraro.ui.portal;

public interface PortalCallbacks {
    void onRetry();
    void onDelayed(long delay);
}
