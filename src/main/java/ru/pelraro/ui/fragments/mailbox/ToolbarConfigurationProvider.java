package ru.pelraro.ui.fragments.mailbox;

import ru.pelraro.ui.fragments.view.toolbar.theme.ToolbarConfiguration;

/**
 * A screen that hands the toolbar look (colours, icons, shadow) its fragments style their toolbar
 * with.
 */
public interface ToolbarConfigurationProvider {

    ToolbarConfiguration getToolbarConfiguration();
}
