package ru.pelraro.ui.portal;

import androidx.annotation.Nullable;

import ru.pelraro.portal.kit.PortalNavigator;

/**
 * The portal's mail screen as the portal navigation reaches it: the mail app is shown or hidden,
 * and the portal's navigator (its drawers, its apps' progress) is handed out.
 */
public interface PortalNavigationHost {
    void setMailAppVisible(boolean visible);

    @Nullable
    PortalNavigator getPortalNavigator();
}
