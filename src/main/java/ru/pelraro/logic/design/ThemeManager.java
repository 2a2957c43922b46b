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

    boolean isDarkTheme();
}
