package ru.pelraro.logic.design;

import ru.pelraro.portal.kit.theme.ThemeBean;

public interface ThemeListener {
    /**
     * Receives the theme bean after the theme changes.
     */
    void onThemeChanged(ThemeBean controller);
}
