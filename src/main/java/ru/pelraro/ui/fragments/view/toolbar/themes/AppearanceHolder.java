package ru.pelraro.ui.fragments.view.toolbar.themes;

import ru.pelraro.ui.fragments.view.toolbar.theme.ToolbarConfiguration;

/**
 * A screen that gives its fragments its look: the toolbar theme they draw their bars with.
 */
public interface AppearanceHolder {

    Appearance getAppearance();

    interface Appearance {

        ToolbarConfiguration getToolbarTheme();
    }
}
