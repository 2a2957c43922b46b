package ru.pelraro.ui.fragments.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.my.mail.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A mail list row laid out in rows of slots beside its check box. Subclasses take their children
 * by id in bindChildView, measure their rows in computeWidth, which returns the height of the
 * content, and place the same rows in arrangeContent. In each row one slot may be flexible: it
 * gets the width the other slots leave.
 */
public abstract class AbstractMailsItemView extends ViewGroup {

    private View subjectView;

    /**
     * Top of the next row while arrangeContent runs.
     */
    private int rowTop;

    /**
     * The edge a one-pixel divider is drawn at; none while null.
     */
    private DividerAlignment dividerAlignment;

    private final Paint dividerPaint = new Paint();

    /**
     * Which edge of the row its divider line is drawn at.
     */
    public enum DividerAlignment {
        TOP,
        BOTTOM
    }

    public AbstractMailsItemView(Context context) {
        this(context, null);
    }

    public AbstractMailsItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AbstractMailsItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setDividerAlignment(DividerAlignment alignment) {
        dividerAlignment = alignment;
        dividerPaint.setColor(getContext().getResources().getColor(R.color.divider_primary));
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (dividerAlignment != null) {
            int top = dividerAlignment == DividerAlignment.TOP ? 0 : getHeight() - 1;
            canvas.drawRect(0, top, getWidth(), top + 1, dividerPaint);
        }
    }

    /**
     * Takes the subject; subclasses take their own ids first.
     */
    protected void bindChildView(View child) {
        if (child.getId() == R.id.subject) {
            subjectView = child;
        }
    }

    public View getSubjectView() {
        return subjectView;
    }

    protected void setSubjectView(View subjectView) {
        this.subjectView = subjectView;
    }

    protected abstract View getCheckBox();

    /**
     * The content views in the order they are processed; entries may be null.
     */
    protected List<View> collectViews() {
        List<View> views = new ArrayList<>();
        views.add(subjectView);
        return views;
    }

    /**
     * Measures the rows and returns the height of the content.
     */
    protected abstract int computeWidth(int maxWidth, int widthMeasureSpec);

    protected abstract void arrangeContent(int maxWidth);

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        View checkBox = getCheckBox();
        if (isShown(checkBox)) {
            measureChild(checkBox, widthMeasureSpec, heightMeasureSpec);
        }
        int maxWidth = Math.max(0, width - getPaddingLeft() - getPaddingRight() - getOccupiedWidth(checkBox));
        int contentHeight = computeWidth(maxWidth, 0);
        int checkBoxHeight = isShown(checkBox) ? checkBox.getMeasuredHeight() : 0;
        int height = getPaddingTop() + Math.max(contentHeight, checkBoxHeight) + getPaddingBottom();
        setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        View checkBox = getCheckBox();
        if (isShown(checkBox)) {
            int left = getPaddingLeft() + leftMargin(checkBox);
            int top = getPaddingTop() + topMargin(checkBox);
            checkBox.layout(left, top, left + checkBox.getMeasuredWidth(), top + checkBox.getMeasuredHeight());
        }
        rowTop = getPaddingTop();
        arrangeContent(Math.max(0, r - l - getPaddingLeft() - getPaddingRight() - getOccupiedWidth(checkBox)));
    }

    /**
     * Measures one row of views and returns currentHeight plus the row's height. The view at
     * flexibleIndex is measured last, within the width the others leave; null and GONE views take
     * no room.
     */
    protected int measureRow(int maxWidth, int currentHeight, int flexibleIndex, View... views) {
        int used = 0;
        int rowHeight = 0;
        for (int i = 0; i < views.length; i++) {
            View view = views[i];
            if (i == flexibleIndex || !isShown(view)) {
                continue;
            }
            measureInRow(view, maxWidth);
            used += getOccupiedWidth(view);
            rowHeight = Math.max(rowHeight, occupiedHeight(view));
        }
        if (flexibleIndex >= 0 && flexibleIndex < views.length && isShown(views[flexibleIndex])) {
            View flexible = views[flexibleIndex];
            measureInRow(flexible, Math.max(0, maxWidth - used));
            rowHeight = Math.max(rowHeight, occupiedHeight(flexible));
        }
        return currentHeight + rowHeight;
    }

    private void measureInRow(View view, int availableWidth) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        view.measure(getChildMeasureSpec(MeasureSpec.makeMeasureSpec(availableWidth, MeasureSpec.AT_MOST),
                        horizontalMargins(view), params.width),
                getChildMeasureSpec(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                        topMargin(view) + bottomMargin(view), params.height));
    }

    /**
     * Measures one line of slots like measureRow, its flexible slot (if any) last.
     */
    protected int calculateLineHeight(int maxWidth, int currentHeight, SlotLayout line) {
        View[] views = new View[line.slots.length];
        int flexibleIndex = -1;
        for (int i = 0; i < views.length; i++) {
            views[i] = line.slots[i].view;
            if (line.slots[i].flexible) {
                flexibleIndex = i;
            }
        }
        return measureRow(maxWidth, currentHeight, flexibleIndex, views);
    }

    /**
     * Places one row under the previous one. Fixed slots keep their measured width (up to their
     * maximum); the flexible slot takes what is left of maxWidth.
     */
    protected void arrangeRow(int maxWidth, SlotLayout layout) {
        int fixedWidth = 0;
        int rowHeight = 0;
        for (ItemSlot slot : layout.slots) {
            if (!isShown(slot.view)) {
                continue;
            }
            if (!slot.flexible) {
                fixedWidth += slot.width() + horizontalMargins(slot.view);
            }
            rowHeight = Math.max(rowHeight, occupiedHeight(slot.view));
        }
        int left = getPaddingLeft() + getOccupiedWidth(getCheckBox());
        for (ItemSlot slot : layout.slots) {
            View view = slot.view;
            if (!isShown(view)) {
                continue;
            }
            int width = slot.flexible ? Math.max(0, maxWidth - fixedWidth - horizontalMargins(view)) : slot.width();
            if (width != view.getMeasuredWidth()) {
                view.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(view.getMeasuredHeight(), MeasureSpec.EXACTLY));
            }
            left += leftMargin(view);
            int top = rowTop + topMargin(view);
            view.layout(left, top, left + width, top + view.getMeasuredHeight());
            left += width + rightMargin(view);
        }
        rowTop += rowHeight;
    }

    /**
     * The width a view takes with its margins; 0 when it is null or GONE.
     */
    protected int getOccupiedWidth(View view) {
        return isShown(view) ? view.getMeasuredWidth() + horizontalMargins(view) : 0;
    }

    private static boolean isShown(View view) {
        return view != null && view.getVisibility() != GONE;
    }

    private static int occupiedHeight(View view) {
        return view.getMeasuredHeight() + topMargin(view) + bottomMargin(view);
    }

    private static int horizontalMargins(View view) {
        return leftMargin(view) + rightMargin(view);
    }

    private static int leftMargin(View view) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        return params instanceof MarginLayoutParams ? ((MarginLayoutParams) params).leftMargin : 0;
    }

    private static int rightMargin(View view) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        return params instanceof MarginLayoutParams ? ((MarginLayoutParams) params).rightMargin : 0;
    }

    private static int topMargin(View view) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        return params instanceof MarginLayoutParams ? ((MarginLayoutParams) params).topMargin : 0;
    }

    private static int bottomMargin(View view) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        return params instanceof MarginLayoutParams ? ((MarginLayoutParams) params).bottomMargin : 0;
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof MarginLayoutParams;
    }

    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof MarginLayoutParams ? new MarginLayoutParams((MarginLayoutParams) p) : new MarginLayoutParams(p);
    }

    /**
     * One view of a row.
     */
    public static class ItemSlot {

        final View view;
        boolean flexible;
        int maxWidth = Integer.MAX_VALUE;

        private ItemSlot(View view) {
            this.view = view;
        }

        public static ItemSlot of(View view) {
            return new ItemSlot(view);
        }

        public void setFlexible() {
            flexible = true;
        }

        public void setMaxWidth(int maxWidth) {
            this.maxWidth = maxWidth;
        }

        int width() {
            return Math.min(view.getMeasuredWidth(), maxWidth);
        }
    }

    /**
     * The slots of one row, left to right.
     */
    public static class SlotLayout {

        final ItemSlot[] slots;

        private SlotLayout(ItemSlot[] slots) {
            this.slots = slots;
        }

        public static SlotLayout of(ItemSlot[] slots) {
            return new SlotLayout(slots);
        }

        /**
         * The view of the first slot; the line shows while it does.
         */
        public View getAnchorView() {
            return slots[0].view;
        }
    }
}
