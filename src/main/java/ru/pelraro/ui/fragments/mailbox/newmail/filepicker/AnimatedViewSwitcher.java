package ru.pelraro.ui.fragments.mailbox.newmail.filepicker;

import android.animation.Animator;
import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Shows one of its children at a time (the first at start). A child may have an animator that is
 * played when that child is shown, unless animation is turned off.
 */
public class AnimatedViewSwitcher extends FrameLayout {

    private final SparseArray<Animator> childAnimators = new SparseArray<>();
    private int currentChild;
    private boolean animationEnabled = true;

    public AnimatedViewSwitcher(Context context) {
        super(context);
    }

    public AnimatedViewSwitcher(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        applyVisibility();
    }

    public void setChildAnimator(int index, Animator animator) {
        childAnimators.put(index, animator);
    }

    public void setAnimationEnabled(boolean enabled) {
        animationEnabled = enabled;
    }

    public int getCurrentChild() {
        return currentChild;
    }

    public void showChild(int index) {
        currentChild = index;
        applyVisibility();
        Animator animator = childAnimators.get(index);
        if (animationEnabled && animator != null) {
            animator.start();
        }
    }

    /**
     * Shows the next child, after the last the first again.
     */
    public void switchChild() {
        showChild(getChildCount() == 0 ? 0 : (currentChild + 1) % getChildCount());
    }

    public void toggle() {
        switchChild();
    }

    private void applyVisibility() {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setVisibility(i == currentChild ? View.VISIBLE : View.GONE);
        }
    }
}
