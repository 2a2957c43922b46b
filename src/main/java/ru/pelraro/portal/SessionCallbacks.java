package ru.pelraro.portal;

import ru.pelraro.portal.portal.ServiceMatcher;

/**
 * Session state queries plus start, stop and reset controls; getListener supplies the service
 * matcher.
 */
public interface SessionCallbacks {
    boolean isActive();

    boolean isAllowed(String phrase);

    boolean isEmpty();

    boolean isEnabled();

    boolean isLoaded();

    boolean isReady();

    boolean isVisible();

    ServiceMatcher getServiceMatcher();

    /**
     * Whether the portal mode is on, as isEnabled answers.
     */
    default boolean isPortalEnabled() {
        return isEnabled();
    }

    /**
     * Whether the screens are laid out for a tablet (two panes).
     */
    boolean isTabletLayout();

    void reset();

    void start();

    void stop();

    interface Listener {
        void onStateChanged(boolean enabled);
    }
}
