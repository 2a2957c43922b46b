package ru.pelraro.ui.portal;

/**
 * The portal's mail screen as its messages reach it: an action delayed until the given time.
 */
public interface PortalMessageHost {
    void onDelayed(long permanentTime);
}
