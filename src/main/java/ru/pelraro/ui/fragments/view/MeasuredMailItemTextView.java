/*
 * Gives the cached text view a height that doesn't follow its highlight state. When the height
 * spec changes, it measures once with the typeface chosen by a styled boolean, keeps that height,
 * and then restores the typeface for isHighlighted(). Every pass then measures again with an
 * EXACTLY spec at the kept height.
 */
package ru.pelraro.ui.fragments.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;

import ru.pelraro.mailapp.StyleableIds;

public class MeasuredMailItemTextView extends MeasuredHighlightedTextView {

    /**
     * -1 has the mode bits of no valid MeasureSpec, so it forces a fresh measure on the next pass.
     * clearCachedMeasure resets it to -1.
     */
    private int lastHeightMeasureSpec = -1;
    private boolean booleanAttr;
    private int measuredHeight;

    public MeasuredMailItemTextView(Context context) {
        this(context, null);
    }

    public MeasuredMailItemTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MeasuredMailItemTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void loadAttributes(Context context, AttributeSet attrs) {
        super.loadAttributes(context, attrs);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, StyleableIds.measuredMailItemTextView);
        if (typedArray != null) {
            // Reads index 0 of the styleable array; it defaults to true when the attribute is
            // absent.
            booleanAttr = typedArray.getBoolean(0, true);
            typedArray.recycle();
        }
    }


    @Override
    protected void clearCachedMeasure() {
        super.clearCachedMeasure();
        measuredHeight = 0;
        lastHeightMeasureSpec = -1;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (lastHeightMeasureSpec != heightMeasureSpec) {
            applyTypeface(booleanAttr);
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            lastHeightMeasureSpec = heightMeasureSpec;
            measuredHeight = getMeasuredHeight();
            applyTypeface(isHighlighted());
        }
        // Once the superclass cache is filled, that cache answers both calls, and the exact spec
        // has no further effect.
        super.onMeasure(widthMeasureSpec, View.MeasureSpec.makeMeasureSpec(measuredHeight, View.MeasureSpec.EXACTLY));
    }
}
