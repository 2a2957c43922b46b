package ru.pelraro.ui.fragments.view.massoperations

import ru.pelraro.toolbar.behavior.animator.ToolBarAnimationListener
import ru.pelraro.ui.bottombar.BottomBarManager

/**
 * Keeps the mass operations bottom bar in step with the top toolbar while letters are selected: the
 * bar leaves with the toolbar when the list scrolls it away and comes back with it.
 */
class BottomBarOperations(private val bottomBar: BottomBarManager) : ToolBarAnimationListener {

    private var hiddenWithToolbar = false

    override fun onToolBarShown() {
        if (hiddenWithToolbar) {
            hiddenWithToolbar = false
            bottomBar.show()
        }
    }

    override fun onToolBarHidden() {
        hiddenWithToolbar = true
        bottomBar.hide()
    }

    /**
     * The selection ended: the bar no longer follows the toolbar.
     */
    fun reset() {
        hiddenWithToolbar = false
    }
}
