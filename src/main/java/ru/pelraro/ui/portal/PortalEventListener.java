/*
 * ToolBarAnimator listener that reports itself as disabled and leaves state changes, item
 * additions and item removals unhandled, because those methods are empty.
 */
package ru.pelraro.ui.portal;

import ru.pelraro.toolbar.animation.ToolBarAnimator;

public final class PortalEventListener implements ToolBarAnimator.Listener {
    @Override
    public boolean isEnabled() {
        return false;
    }

    @Override
    public void onStateChanged(boolean removed) {
    }

    @Override
    public void onItemAdded(ToolBarAnimator.Item item) {
    }

    @Override
    public void onItemRemoved(ToolBarAnimator.Item item) {

    }
}
