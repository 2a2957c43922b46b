package ru.pelraro.widget.toolbar;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.view.View;

import ru.pelraro.toolbar.animation.ToolBarAnimator;

/**
 * Fades a view of the bar out when the bar hides and in when it shows.
 */
public class ToolbarViewAnimation implements ToolBarAnimator.AnimationFactory {

    private final View view;

    public ToolbarViewAnimation(View view) {
        this.view = view;
    }

    @Override
    public Animator createHideAnimator(int duration) {
        return ObjectAnimator.ofFloat(view, View.ALPHA, 0f).setDuration(duration);
    }

    @Override
    public Animator createShowAnimator(int duration) {
        return ObjectAnimator.ofFloat(view, View.ALPHA, 1f).setDuration(duration);
    }
}
