/*
 * Single-method contract that lets a caller request a refresh through onRefresh.
 */
package ru.pelraro.ui.portal;

public interface PortalRefreshable {
    void onRefresh();
}
