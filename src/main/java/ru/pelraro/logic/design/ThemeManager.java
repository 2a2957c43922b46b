package ru.pelraro.logic.design;

import java.lang.ref.WeakReference;

import ru.pelraro.portal.kit.theme.ThemeBean;

public interface ThemeManager {
    ThemeBean getTheme();

    String resolveThemeValue(String attributeName);

    /**
     * Listeners come in weak references, so callers must hold a strong reference to stay
     * registered.
     */
    void addListener(ThemePlace theme, WeakReference<ThemeListener> themeListener);

    void removeListener(ThemePlace theme, WeakReference<ThemeListener> themeListener);

    /**
     * A screen's first load of its place's theme: the listener hears it even when it is unchanged
     * (addListener).
     */
    default void load(ThemePlace theme, WeakReference<ThemeListener> themeListener) {
        addListener(theme, themeListener);
    }

    /**
     * A screen's refresh of its place's theme: the listener hears only a changed theme
     * (removeListener, which requests the theme unforced).
     */
    default void reload(ThemePlace theme, WeakReference<ThemeListener> themeListener) {
        removeListener(theme, themeListener);
    }

    boolean isDarkTheme();

    /**
     * The theme the screens show now (getTheme).
     */
    default ThemeBean getCurrentTheme() {
        return getTheme();
    }

    /**
     * Whether an account's own theme is shown instead of the default one (isDarkTheme: every
     * theme but the default counts).
     */
    default boolean isCustomTheme() {
        return isDarkTheme();
    }

    /**
     * Tells the listener the place's current theme, even when it is unchanged (addListener).
     */
    default void notifyListener(ThemePlace theme, WeakReference<ThemeListener> themeListener) {
        addListener(theme, themeListener);
    }
}
