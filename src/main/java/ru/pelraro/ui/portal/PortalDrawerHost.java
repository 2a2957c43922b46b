package ru.pelraro.ui.portal;

/**
 * The portal's mail screen as its drawers reach it: a refresh opens the accounts drawer, which it
 * closes and is told was dismissed.
 */
public interface PortalDrawerHost {
    void onRefreshRequested();

    void dismissAccountDrawer();

    void onAccountDrawerDismissed();
}
