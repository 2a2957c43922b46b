package ru.pelraro.ui;

import ru.pelraro.toolbar.animation.ToolBarAnimator;

/**
 * Gives the screen's toolbar animator and the scroll listener that drives it.
 */
public interface ScreenInfoProvider {
    ToolBarAnimator.ScrollListener getScrollListener();

    ToolBarAnimator getToolBarAnimator();
}
