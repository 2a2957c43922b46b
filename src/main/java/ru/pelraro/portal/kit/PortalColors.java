package ru.pelraro.portal.kit;

/**
 * Colours of the portal backdrop: its header and the status bar over it.
 */
public final class PortalColors {
    public static final int primary = R.color.portal_backdrop_primary;

    public static final int statusBar = R.color.portal_backdrop_status_bar;
}
