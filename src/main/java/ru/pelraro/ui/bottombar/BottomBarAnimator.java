/*
 * Slides a bar view vertically between its rest position, translation 0, and a hidden offset
 * supplied by HideDirection, either animated over 250 ms or at once. Animated moves report each
 * frame's fraction to progress listeners. When they finish, they tell state listeners whether the
 * bar is shown or hidden; the instant moves notify nobody. Every move cancels the running
 * animation first. An animated move also jumps to the opposite end before starting, so it always
 * covers the full distance. StateMachine registers as a state listener and decides which move to
 * call.
 */
package ru.pelraro.ui.bottombar;

import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewPropertyAnimator;

import java.util.HashSet;
import java.util.Set;

public class BottomBarAnimator {
    private final View view;
    /**
     * HashSet drops duplicate registrations and gives no notification order; this class only adds
     * listeners and never removes them.
     */
    private final Set<BottomBarListener> stateListeners = new HashSet<>();
    private final Set<AnimationProgressListener> animationListeners = new HashSet<>();
    /**
     * Most recent animation, kept so the next move can cancel it.
     */
    private ViewPropertyAnimator animation;
    private final HideDirection hideDirection;
    /**
     * Runs as the show animation's end action; the view is already visible, so only listeners are
     * told.
     */
    private final Runnable showEndAction = new Runnable() {
        @Override
        public void run() {
            notifyShown();
        }
    };

    /**
     * The view stays visible while sliding out and becomes invisible only once the slide has
     * ended; then listeners get onHidden.
     */
    private final Runnable hideEndAction = new Runnable() {
        @Override
        public void run() {
            view.setVisibility(View.INVISIBLE);
            notifyHidden();
        }
    };

    /**
     * Forwards the animator's fraction, from 0 at start to 1 at end, tagged SHOWING; hideUpdater
     * below does the same tagged HIDING.
     */
    private final ValueAnimator.AnimatorUpdateListener showUpdater = new ValueAnimator.AnimatorUpdateListener() {
        @Override
        public void onAnimationUpdate(ValueAnimator animator) {
            for (AnimationProgressListener listener : animationListeners) {
                listener.onAnimationProgress(animator.getAnimatedFraction(), AnimationType.SHOWING);
            }
        }
    };
    private final ValueAnimator.AnimatorUpdateListener hideUpdater = new ValueAnimator.AnimatorUpdateListener() {
        @Override
        public void onAnimationUpdate(ValueAnimator animator) {
            for (AnimationProgressListener listener : animationListeners) {
                listener.onAnimationProgress(animator.getAnimatedFraction(), AnimationType.HIDING);
            }
        }
    };

    public BottomBarAnimator(View view, HideDirection hideDirection) {
        this.view = view;
        this.hideDirection = hideDirection;
    }

    private void notifyHidden() {
        for (BottomBarListener listener : stateListeners) {
            listener.onHidden();
        }
    }

    private void notifyShown() {
        for (BottomBarListener listener : stateListeners) {
            listener.onShown();
        }
    }

    private void cancelAnimation() {
        if (animation != null) {
            animation.cancel();
        }
    }

    void addStateListener(BottomBarListener listener) {
        stateListeners.add(listener);
    }

    void addAnimationListener(AnimationProgressListener listener) {
        animationListeners.add(listener);
    }

    /**
     * Snaps to shown first so the slide starts at translation 0, and translationYBy then ends
     * exactly at the hide offset. With an offset of 120 px, the bar moves from 0 to 120 over 250
     * ms and then becomes invisible.
     */
    void hide() {
        showImmediately();
        view.setVisibility(View.VISIBLE);
        animation = view.animate()
                .translationYBy(hideDirection.getHideDy(view))
                .withEndAction(hideEndAction)
                .setUpdateListener(hideUpdater)
                .setDuration(250L);
        animation.start();
    }

    /**
     * Cancels any running slide and puts the bar, invisible, at the hidden offset at once. It
     * notifies no listener itself, so whoever tracks state must update it.
     */
    void hideImmediately() {
        cancelAnimation();
        view.setVisibility(View.INVISIBLE);
        final float hiddenPosition = hideDirection.getHideDy(view);
        view.setTranslationY(hiddenPosition);
    }

    /**
     * Mirror of hide: snaps to the hidden offset, makes the view visible, then slides back to
     * translation 0.
     */
    void show() {
        hideImmediately();
        view.setVisibility(View.VISIBLE);
        animation = view.animate()
                .translationY(0)
                .withEndAction(showEndAction)
                .setUpdateListener(showUpdater)
                .setDuration(250L);
        animation.start();
    }

    /**
     * Cancels any slide and puts the bar at rest and visible without notifying listeners.
     */
    void showImmediately() {
        cancelAnimation();
        view.setVisibility(View.VISIBLE);
        view.setTranslationY(0);
    }

}
