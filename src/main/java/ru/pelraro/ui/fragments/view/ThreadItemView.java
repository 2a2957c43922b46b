/*
 * Mail list item that shows a thread's message counter beside the subject. It replaces the base
 * sender row so that the subject is a flexible slot followed by the counter, both when measuring
 * and when arranging. After the base onLayout it places the counter again at the top right.
 */
package ru.pelraro.ui.fragments.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.my.mail.R;

/**
 * View элемента списка тредов поддержкой количества писем в треде
 */

public class ThreadItemView extends MailsItemView {

    private View counterView;

    public ThreadItemView(Context context) {
        this(context, null);
    }

    public ThreadItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ThreadItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int measureSenderRow(int widthMeasureSpec, int currentHeight) {
        return measureRow(widthMeasureSpec,
                currentHeight,
                0,
                getSubjectView(), counterView);
    }

    @Override
    protected void arrangeSender(int measuredWidth) {
        AbstractMailsItemView.ItemSlot titleSlot = AbstractMailsItemView.ItemSlot.of(getSubjectView());
        titleSlot.setFlexible();
        arrangeRow(measuredWidth, AbstractMailsItemView.SlotLayout.of(new AbstractMailsItemView.ItemSlot[]{
                titleSlot,
                AbstractMailsItemView.ItemSlot.of(counterView)
        }));
    }

    public View getCounterView() {
        return counterView;
    }

    protected void layoutCounter() {
        // The counter's right edge sits at the right padding and its width extends leftwards. With
        // a measured width of 400, right padding 16 and counter width 40, it spans 344 to 384.
        final int right = getMeasuredWidth() - getPaddingRight();
        final int left = right - counterView.getMeasuredWidth();

        // The vertical position uses only the counter's top margin, measured from the view's top
        // edge with no top padding added. The layout params must be MarginLayoutParams or the cast
        // fails.
        final int top = ((ViewGroup.MarginLayoutParams) counterView.getLayoutParams()).topMargin;
        final int bottom = top + counterView.getMeasuredHeight();

        counterView.layout(
                left,
                top,
                right,
                bottom);
    }

    @Override
    protected void bindChildView(View view) {
        switch (view.getId()) {
            case R.id.counter:
                counterView = view;
                break;
            default:
                super.bindChildView(view);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Runs after the base layout, so this position overrides whatever the row arrangement gave
        // the counter.
        layoutCounter();
    }
}
