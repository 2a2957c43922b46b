/*
 * Shows the bottom bar for folder operations and hides it when a menu item is picked. It also
 * registers a BottomBarOperations listener on the toolbar animator and unregisters it again; the
 * remaining callbacks do nothing.
 */
package ru.pelraro.ui

import ru.pelraro.ui.bottombar.BottomBarManager
import ru.pelraro.ui.fragments.view.massoperations.BottomBarOperations
import ru.pelraro.ui.fragments.view.toolbar.options.DisplayOptions
import ru.pelraro.ui.fragments.view.toolbar.options.FilterPanel.FilterOptions as FilterOption
import ru.pelraro.toolbar.animation.ToolBarAnimator

class BottomBarPresenter(private val bottomBar: BottomBarManager) : MassOperationsCallbacks {

    private val listener = BottomBarOperations(bottomBar)

    private var visible = false


    override fun onFilterSelected(filterOption: FilterOption?) {
    }

    override fun onFolderOperation(toolBarAnimator: ToolBarAnimator?, isAllSelected: Boolean, isUnreadSelected: Boolean, isFlagSelected: Boolean, displayOptions: DisplayOptions?) {
        // visible prevents a second registration. If no animator is passed, visible stays false,
        // so the next call tries to register again.
        if (!visible && toolBarAnimator != null) {
            toolBarAnimator.addListener(listener)
            visible = true
        }
        bottomBar.show()
    }

    override fun onSelectionMade(displayOptions: DisplayOptions?) {
    }

    /**
     * Hides the bar, resets the listener and unregisters it, and clears visible so the next folder
     * operation registers it again.
     */
    override fun onMenuItemSelected(toolBarAnimator: ToolBarAnimator?) {
        bottomBar.hide()
        listener.reset()
        toolBarAnimator?.removeListener(listener)
        visible = false
    }

    override fun onToolbarAction(toolbarAction: MassOperationsToolBar.ToolbarAction?) = Unit
}
