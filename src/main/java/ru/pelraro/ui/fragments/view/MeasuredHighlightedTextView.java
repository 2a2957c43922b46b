/*
 * Caches the first complete measurement of a highlighted text view and replays it. Once all four
 * cached sizes are positive, every later measure pass sets those sizes and ignores the incoming
 * specs. The cache is dropped by clearCachedMeasure, which setSingleLine calls only when the
 * single-line mode actually changes.
 */
package ru.pelraro.ui.fragments.view;

import android.content.Context;
import android.util.AttributeSet;

import ru.pelraro.uikit.view.HighlightedTextView;

public class MeasuredHighlightedTextView extends HighlightedTextView {

    private int cachedWidth = 0;
    private int cachedHeight = 0;
    private int cachedMeasuredWidth = 0;
    private int cachedMeasuredHeight = 0;
    private boolean singleLine = false;

    public MeasuredHighlightedTextView(Context context) {
        super(context);
    }

    public MeasuredHighlightedTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MeasuredHighlightedTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * getWidth and getHeight are 0 until the view has been laid out, so the cache only takes hold
     * on a measure pass that follows a layout.
     */
    private boolean hasCachedMeasure() {
        return cachedMeasuredHeight > 0
                && cachedMeasuredWidth > 0
                && cachedHeight > 0
                && cachedWidth > 0;
    }

    protected void clearCachedMeasure() {
        cachedHeight = 0;
        cachedWidth = 0;
        cachedMeasuredHeight = 0;
        cachedMeasuredWidth = 0;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (hasCachedMeasure()) {
            setMeasuredDimension(cachedMeasuredWidth, cachedMeasuredHeight);
            // setWidth and setHeight pin the TextView to the cached laid-out size in pixels.
            setWidth(cachedWidth);
            setHeight(cachedHeight);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            cachedWidth = getWidth();
            cachedHeight = getHeight();
            cachedMeasuredWidth = getMeasuredWidth();
            cachedMeasuredHeight = getMeasuredHeight();
        }
    }

    @Override
    public void setSingleLine(boolean singleLine) {
        if (singleLine != this.singleLine) {
            this.singleLine = singleLine;
            clearCachedMeasure();
            super.setSingleLine(singleLine);
        }
    }
}
