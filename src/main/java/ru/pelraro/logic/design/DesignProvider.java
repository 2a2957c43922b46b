package ru.pelraro.logic.design;

/**
 * Reports whether theming is on and gives the manager that supplies theme values.
 */
public interface DesignProvider {
    boolean isThemeEnabled();

    ThemeManager getThemeManager();
}
