/*
 * Contract for a backdrop panel: expansion and animation state, offset and height range, layout
 * and scroll listener registration, and reset.
 */
package ru.pelraro.ui.backdrop;

import android.view.View;
import android.view.ViewTreeObserver;

public interface BackdropView {

    View getContentView();

    boolean isExpanded();

    boolean isAnimating();

    float getOffset();

    float getProgress(int top);

    int getMinHeight();

    int getMaxHeight();

    void addLayoutListener(ViewTreeObserver.OnGlobalLayoutListener listener);

    void removeLayoutListener(ViewTreeObserver.OnGlobalLayoutListener listener);

    void setOffset(float offset);

    void addScrollListener(BackdropView.OnScrollListener listener);

    void reset();

    /**
     * Receives scroll deltas, dx horizontally and dy vertically, from the backdrop.
     */
    public static interface OnScrollListener {

        void onScrolled(int dx, int dy);
    }
}
