/*
 * Callbacks from the mass-operations toolbar to its host. They report a selection made with its
 * display options, a chosen filter, a selected menu item or folder operation with its
 * ToolBarAnimator and visibility flags, and a toolbar action.
 */
package ru.pelraro.ui;

import ru.pelraro.ui.fragments.view.toolbar.options.DisplayOptions;
import ru.pelraro.ui.fragments.view.toolbar.options.FilterPanel;
import ru.pelraro.toolbar.animation.ToolBarAnimator;

public interface MassOperationsCallbacks
{
	void onSelectionMade(DisplayOptions folderOptions);

	void onFilterSelected(FilterPanel.FilterOptions filter);

	void onMenuItemSelected(ToolBarAnimator selector);

	void onFolderOperation(ToolBarAnimator selector, boolean folderBoxVisible, boolean showAllMark, boolean visibleAllMark, DisplayOptions folderOptions);

	void onToolbarAction(MassOperationsToolBar.ToolbarAction action);
}
