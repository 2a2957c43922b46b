package ru.pelraro.ui.fragments.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

/**
 * The frame of the parallax banner: as the list scrolls it, its picture moves at half the speed,
 * shifted by half the frame's distance from the middle of the screen.
 */
public class ParallaxView extends FrameLayout {

    private static final float FACTOR = 0.5f;

    private final int[] location = new int[2];

    private final ViewTreeObserver.OnPreDrawListener shiftListener = new ViewTreeObserver.OnPreDrawListener() {
        @Override
        public boolean onPreDraw() {
            shiftChildren();
            return true;
        }
    };

    public ParallaxView(Context context) {
        super(context);
    }

    public ParallaxView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        getViewTreeObserver().addOnPreDrawListener(shiftListener);
    }

    @Override
    protected void onDetachedFromWindow() {
        getViewTreeObserver().removeOnPreDrawListener(shiftListener);
        super.onDetachedFromWindow();
    }

    private void shiftChildren() {
        getLocationInWindow(location);
        int middle = getRootView().getHeight() / 2;
        float shift = (location[1] + getHeight() / 2f - middle) * FACTOR;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.setTranslationY(-shift);
        }
    }
}
