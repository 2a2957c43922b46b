package ru.pelraro.ui.fragments.view.toolbar.themes;

/**
 * A host activity that hands its toolbar manager to the fragments it holds.
 */
public interface ToolbarHost {

    ToolbarManager getToolbarManager();
}
