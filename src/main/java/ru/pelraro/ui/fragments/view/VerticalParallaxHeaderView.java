package ru.pelraro.ui.fragments.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The picture area of the about screen's header: while the list scrolls it moves at half the
 * speed of the list (it is shifted back by half the scroll offset).
 */
public class VerticalParallaxHeaderView extends FrameLayout {

    public VerticalParallaxHeaderView(Context context) {
        super(context);
    }

    public VerticalParallaxHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setParallaxOffset(int offset) {
        setTranslationY(offset / 2f);
    }
}
