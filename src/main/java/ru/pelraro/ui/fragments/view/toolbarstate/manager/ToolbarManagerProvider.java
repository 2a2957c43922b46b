package ru.pelraro.ui.fragments.view.toolbarstate.manager;

import ru.pelraro.ui.fragments.view.toolbar.themes.ToolbarHost;

/**
 * A screen that gives its fragments its toolbar manager: a ToolbarHost under the name the portal
 * screen gives it.
 */
public interface ToolbarManagerProvider extends ToolbarHost {
}
