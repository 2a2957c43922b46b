package ru.pelraro.toolbar.animation;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import ru.pelraro.toolbar.behavior.animator.ToolBarAnimationListener;

/**
 * A swipeable bar state: whether its items may be swiped, dismissed or shown, and how many there
 * are. Listeners hear of state and item changes. Its bar slides in and out along Y with the
 * animators an AnimationFactory builds.
 */
public abstract class ToolBarAnimator {

    public interface AnimationFactory {
        Animator createHideAnimator(int duration);

        Animator createShowAnimator(int duration);
    }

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

    /**
     * Also told of the host's layout and of the bar's visibility; those default to nothing.
     */
    public interface Listener extends ScrollListener {
        default void onLayoutChanged(boolean isPortrait) {
        }

        default void onVisibilityChanged(boolean hide) {
        }

        default void setToolbarVisible(boolean visible) {
        }
    }

    /**
     * An enabled listener that ignores item and state changes; subclasses override what they need.
     */
    public abstract static class SimpleCallback implements Listener {
        @Override
        public boolean isEnabled() {
            return true;
        }

        @Override
        public void onStateChanged(boolean removed) {
        }

        @Override
        public void onItemAdded(Item item) {
        }

        @Override
        public void onItemRemoved(Item item) {
        }
    }

    /**
     * The bar view and the position of its first item; a state without a bar passes null and 0.
     */
    protected ToolBarAnimator(View view, int position) {
    }

    private final List<ToolBarAnimationListener> animationListeners = new ArrayList<>();

    private boolean toolBarShown = true;

    public void addListener(ToolBarAnimationListener listener) {
        animationListeners.add(listener);
    }

    public void removeListener(ToolBarAnimationListener listener) {
        animationListeners.remove(listener);
    }

    /**
     * Tells the animation listeners when the toolbar turns shown or hidden; a repeat of the
     * current state tells nobody.
     */
    public void setToolBarShown(boolean shown) {
        if (shown == toolBarShown) {
            return;
        }
        toolBarShown = shown;
        for (ToolBarAnimationListener listener : new ArrayList<>(animationListeners)) {
            if (shown) {
                listener.onToolBarShown();
            } else {
                listener.onToolBarHidden();
            }
        }
    }

    protected abstract boolean canSwipe();

    protected abstract boolean canDismiss();

    protected abstract boolean canShow();

    public abstract int getCount();

    public abstract void onAttach();

    /**
     * Moves the view to targetY. The full duration covers the full distance; a view already part
     * of the way there gets the matching part of it, e.g. half the duration for half the distance.
     */
    public static Animator getYAnimator(View view, float targetY, float distance, float duration) {
        float remaining = Math.abs(view.getY() - targetY);
        long scaled = distance > 0 ? (long) (duration * Math.min(1f, remaining / distance)) : 0L;
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, View.Y, targetY);
        animator.setDuration(scaled);
        return animator;
    }
}
