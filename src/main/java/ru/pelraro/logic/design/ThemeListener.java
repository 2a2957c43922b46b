package ru.pelraro.logic.design;

import ru.pelraro.portal.kit.theme.ThemeBean;

public interface ThemeListener {
    /**
     * Receives the theme bean after the theme changes.
     */
    void onThemeChanged(ThemeBean theme);

    /**
     * The themes were worked out again (their settings changed); it may be told off the main
     * thread.
     */
    default void onThemeUpdated() {
    }
}
