package ru.pelraro.views.toolbar;

import android.animation.Animator;
import android.view.View;

import ru.pelraro.toolbar.animation.ToolBarAnimator;

/**
 * The bar view a bar state moves: hidden, it sits its own height above its shown place.
 */
public class ToolBarViewHolder implements ToolBarAnimator.AnimationFactory {

    private final View view;

    public ToolBarViewHolder(View view) {
        this.view = view;
    }

    public View getView() {
        return view;
    }

    @Override
    public Animator createHideAnimator(int duration) {
        return ToolBarAnimator.getYAnimator(view, -view.getHeight(), view.getHeight(), duration);
    }

    @Override
    public Animator createShowAnimator(int duration) {
        return ToolBarAnimator.getYAnimator(view, 0f, view.getHeight(), duration);
    }
}
