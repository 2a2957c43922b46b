package ru.pelraro.ui.portal;

/**
 * The portal's mail screen as the portal navigation reaches it: the mail app is shown or hidden.
 */
public interface PortalNavigationHost {
    void setMailAppVisible(boolean visible);
}
