/*
 * ToolBarAnimator built with a null first argument and zero that refuses every swipe, dismiss and
 * show, reports a count of zero and does nothing on attach.
 */
package ru.pelraro.ui.portal;

import ru.pelraro.toolbar.animation.ToolBarAnimator;

public final class PortalDefaultState extends ToolBarAnimator {

    public PortalDefaultState() {
        super(null, 0);
    }

    @Override
    protected boolean canSwipe() {
        return false;
    }

    @Override
    protected boolean canDismiss() {
        return false;
    }

    @Override
    protected boolean canShow() {
        return false;
    }

    @Override
    public int getCount() {
        return 0;
    }

    @Override
    public void onAttach() {
    }
}
