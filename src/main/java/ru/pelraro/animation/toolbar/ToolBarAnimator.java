package ru.pelraro.animation.toolbar;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.view.View;

/**
 * Slides a bar in and out along Y with the animators its AnimationFactory builds.
 */
public final class ToolBarAnimator {

    public interface AnimationFactory {
        Animator createHideAnimator(int duration);

        Animator createShowAnimator(int duration);
    }

    private ToolBarAnimator() {
    }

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
