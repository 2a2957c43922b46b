package ru.pelraro.ui.fragments.view.toolbar.themes;

/**
 * A screen that tells the height of its toolbar, in pixels.
 */
public interface ToolbarHeightProvider {

    int getToolbarHeight();
}
