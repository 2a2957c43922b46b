package ru.pelraro.toolbar.animation;

import android.view.View;

/**
 * A swipeable bar state: whether its items may be swiped, dismissed or shown, and how many there
 * are. Listeners hear of state and item changes.
 */
public abstract class ToolBarAnimator {

    /**
     * One entry of the bar.
     */
    public interface Item {
    }

    public interface ScrollListener {
        boolean isEnabled();

        void onStateChanged(boolean removed);

        void onItemAdded(Item item);

        void onItemRemoved(Item item);
    }

    public interface Listener extends ScrollListener {
    }

    /**
     * The bar view and the position of its first item; a state without a bar passes null and 0.
     */
    protected ToolBarAnimator(View view, int position) {
    }

    protected abstract boolean canSwipe();

    protected abstract boolean canDismiss();

    protected abstract boolean canShow();

    public abstract int getCount();

    public abstract void onAttach();
}
