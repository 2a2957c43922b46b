package ru.pelraro.util;

/**
 * The app's launcher shortcuts, as the locator hands them out (DynamicShortcuts keeps them).
 */
public interface ShortcutManager {

    void removeContactShortcuts();

    void removeMyselfShortcut();
}
