package ru.pelraro.widget.toolbar.scroll;

import android.content.Context;
import android.util.TypedValue;

import ru.pelraro.toolbar.animation.ToolBarAnimator;

/**
 * Shows and hides the title bar as a letter scrolls: near the top it shows; scrolling down by more
 * than the bar's height hides it, scrolling up by as much shows it again.
 */
public class ToolbarScrollHandler {

    private final ToolBarAnimator.Listener listener;
    private final int threshold;
    private int lastScrollY;
    private int distance;

    public ToolbarScrollHandler(Context context, ToolBarAnimator.Listener listener) {
        this.listener = listener;
        TypedValue value = new TypedValue();
        int height = 0;
        if (context.getTheme().resolveAttribute(android.R.attr.actionBarSize, value, true)) {
            height = TypedValue.complexToDimensionPixelSize(value.data, context.getResources().getDisplayMetrics());
        }
        this.threshold = height;
    }

    public void handleScroll(int scrollY) {
        int delta = scrollY - lastScrollY;
        lastScrollY = scrollY;
        if (!listener.isEnabled()) {
            return;
        }
        if (scrollY <= threshold) {
            distance = 0;
            listener.setToolbarVisible(true);
            return;
        }
        if ((delta > 0) != (distance > 0)) {
            distance = 0;
        }
        distance += delta;
        if (distance > threshold) {
            listener.setToolbarVisible(false);
        } else if (distance < -threshold) {
            listener.setToolbarVisible(true);
        }
    }
}
