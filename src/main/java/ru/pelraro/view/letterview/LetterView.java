/*
 * Lays its children out as a flow. Each visible child, with its margins, goes right of the
 * previous one until it would pass the inner width, then starts a new row below the tallest child
 * of the row before. The first titleCount children are title views and the rest are addresses,
 * which setTitleViews and clearAddresses keep apart. Children carry MarginLayoutParams.
 */
package ru.pelraro.view.letterview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * An address field of a read mail (from, to, cc): its title views (the label and a text block)
 * followed by the address bubbles, laid out left to right and wrapped into rows.
 */
public class LetterView extends ViewGroup {

    /**
     * Number of leading children that are title views; it is 0 until setTitleViews runs, so
     * clearAddresses then removes every child.
     */
    private int titleCount;

    public LetterView(Context context) {
        super(context);
    }

    public LetterView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Puts the title views in front of the field, in place of any given before.
     */
    public void setTitleViews(View header, View textBlock) {
        // The old title views are removed by count before the new ones take slots 0 and 1, so the
        // addresses behind them keep their order.
        removeViews(0, titleCount);
        addView(header, 0);
        addView(textBlock, 1);
        titleCount = 2;
    }

    /**
     * Removes the address bubbles and keeps the title views.
     */
    public void clearAddresses() {
        removeViews(titleCount, getChildCount() - titleCount);
    }

    /**
     * Removes the address bubbles and keeps the title views.
     */
    public void removeAllItems() {
        clearAddresses();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int maxWidth = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        // With no width limit, everything stays on one row.
        if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED) {
            maxWidth = Integer.MAX_VALUE;
        }
        int x = 0;
        int rowHeight = 0;
        int height = 0;
        int width = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);
            int childWidth = childWidth(child);
            // A child that is first in its row (x is 0) stays there even when wider than the row,
            // so no row is ever empty. Example: with maxWidth 100, children 60 and 50 wide give
            // two rows, and the height is the two row heights added.
            if (x > 0 && x + childWidth > maxWidth) {
                height += rowHeight;
                x = 0;
                rowHeight = 0;
            }
            x += childWidth;
            width = Math.max(width, x);
            rowHeight = Math.max(rowHeight, childHeight(child));
        }
        // The last row is added here because the loop adds a row's height only when the next row
        // starts.
        height += rowHeight + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int maxX = r - l - getPaddingRight();
        int x = getPaddingLeft();
        int y = getPaddingTop();
        int rowHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            int childWidth = childWidth(child);
            // Uses the same wrapping rule as onMeasure, shifted by the left padding, so the rows
            // match the measured height.
            if (x > getPaddingLeft() && x + childWidth > maxX) {
                y += rowHeight;
                x = getPaddingLeft();
                rowHeight = 0;
            }
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int left = x + lp.leftMargin;
            int top = y + lp.topMargin;
            child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
            x += childWidth;
            rowHeight = Math.max(rowHeight, childHeight(child));
        }
    }

    private static int childWidth(View child) {
        MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
        return child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
    }

    private static int childHeight(View child) {
        MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
        return child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateLayoutParams(LayoutParams p) {
        return p instanceof MarginLayoutParams ? new MarginLayoutParams((MarginLayoutParams) p) : new MarginLayoutParams(p);
    }

    @Override
    protected boolean checkLayoutParams(LayoutParams p) {
        // Only MarginLayoutParams pass, so other params are converted through generateLayoutParams
        // and the casts in childWidth and childHeight hold.
        return p instanceof MarginLayoutParams;
    }
}
