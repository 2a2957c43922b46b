package ru.pelraro.toolbar.animation;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import ru.pelraro.presentation.prefetch.conditions.PrefetchCondition;
import ru.pelraro.presentation.prefetch.conditions.ScrollHost;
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

    public interface ScrollListener extends ScrollHost {
        boolean isEnabled();

        void onStateChanged(boolean removed);

        void onItemAdded(Item item);

        void onItemRemoved(Item item);

        /**
         * A list's prefetch condition is one more item of the listener.
         */
        @Override
        default void register(PrefetchCondition condition) {
            onItemAdded(condition);
        }

        @Override
        default void unregister(PrefetchCondition condition) {
            onItemRemoved(condition);
        }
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

    private static final int ANIMATION_DURATION = 200;

    private final List<ToolBarAnimationListener> animationListeners = new ArrayList<>();
    private final List<AnimationFactory> animators = new ArrayList<>();
    private boolean expanded = true;
    private boolean scrollable;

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

    /**
     * A view that moves with the bar (a panel under it, the bar's own layout).
     */
    public void addAnimator(AnimationFactory animator) {
        if (!animators.contains(animator)) {
            animators.add(animator);
            (expanded ? animator.createShowAnimator(0) : animator.createHideAnimator(0)).start();
        }
    }

    /**
     * The bar the state moves: it replaces the views added before.
     */
    public void setTarget(AnimationFactory target) {
        animators.clear();
        addAnimator(target);
    }

    public void removeAnimator(AnimationFactory animator) {
        animators.remove(animator);
    }

    protected List<AnimationFactory> getAnimators() {
        return animators;
    }

    public boolean isExpanded() {
        return expanded;
    }

    /**
     * Whether the content under the bar scrolls (letters shown, or being selected): only then may
     * the bar hide on scroll.
     */
    public boolean isScrollable() {
        return scrollable;
    }

    /**
     * Shows (expanded) or hides the bar with its views; a state the bar cannot take is left.
     */
    public void update(boolean expanded, boolean scrollable) {
        this.scrollable = scrollable;
        if (expanded == this.expanded || (expanded ? !canShow() : !canDismiss())) {
            return;
        }
        this.expanded = expanded;
        animate(ANIMATION_DURATION);
    }

    /**
     * Shows or hides the bar with its views, animated or at once; a state the bar cannot take is
     * left.
     */
    public void showToolbar(boolean show, boolean animated) {
        if (show == expanded || (show ? !canShow() : !canDismiss())) {
            return;
        }
        expanded = show;
        animate(animated ? ANIMATION_DURATION : 0);
    }

    /**
     * Puts the bar's views back where the current state has them, without animation (after the
     * screen comes back).
     */
    public void restore() {
        animate(0);
    }

    private void animate(int duration) {
        for (AnimationFactory animator : new ArrayList<>(animators)) {
            (expanded ? animator.createShowAnimator(duration) : animator.createHideAnimator(duration)).start();
        }
        setToolBarShown(expanded);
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
