package ru.pelraro.toolbar.behavior.scroll;

import android.app.Activity;
import android.view.ViewConfiguration;

import androidx.recyclerview.widget.RecyclerView;

import ru.pelraro.toolbar.animation.ToolBarAnimator;

/**
 * Hides the toolbar while a list scrolls down and shows it again when the list scrolls up; moves
 * shorter than the touch slop change nothing.
 */
public class ToolBarScrollListener extends RecyclerView.OnScrollListener {

    private final ToolBarAnimator animator;
    private final int touchSlop;

    public ToolBarScrollListener(Activity activity, ToolBarAnimator animator) {
        this.animator = animator;
        touchSlop = ViewConfiguration.get(activity).getScaledTouchSlop();
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        if (dy > touchSlop) {
            animator.setToolBarShown(false);
        } else if (dy < -touchSlop) {
            animator.setToolBarShown(true);
        }
    }
}
