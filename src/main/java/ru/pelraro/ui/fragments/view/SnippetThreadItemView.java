/*
 * Thread list item that adds a final row holding the snippet and the thread counter. The snippet
 * child is picked out by id during binding. Measuring chains one row of snippet plus counter after
 * the base rows, and arranging places the snippet as a flexible slot followed by the counter. The
 * counter also belongs to the base sender row, and ThreadItemView positions it again in onLayout.
 */
package ru.pelraro.ui.fragments.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.my.mail.R;

import java.util.List;

public class SnippetThreadItemView extends ThreadItemView {

    private View snippetView;

    public SnippetThreadItemView(Context context) {
        // The shorter constructors delegate with null attributes and a zero default style, so
        // every instance is built through the three-argument form.
        this(context, null);
    }

    public SnippetThreadItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SnippetThreadItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void bindChildView(View view) {
        switch (view.getId()) {
            case R.id.snippet:
                snippetView = view;
                break;
            default:
                super.bindChildView(view);
                break;
        }
    }

    @Override
    protected List<View> collectViews() {
        final List<View> processingOrder = super.collectViews();
        processingOrder.add(snippetView);
        return processingOrder;
    }

    @Override
    protected int computeWidth(int widthMeasureSpec, int heightMeasureSpec) {
        return measureRow(widthMeasureSpec,
                super.computeWidth(widthMeasureSpec, heightMeasureSpec),
                0,
                snippetView, getCounterView());

    }

    @Override
    protected void arrangeContent(int parentWidth) {
        super.arrangeContent(parentWidth);
        AbstractMailsItemView.ItemSlot snippetSlot = AbstractMailsItemView.ItemSlot.of(snippetView);
        snippetSlot.setFlexible();
        arrangeRow(parentWidth, AbstractMailsItemView.SlotLayout.of(new AbstractMailsItemView.ItemSlot[]{
                snippetSlot,
                AbstractMailsItemView.ItemSlot.of(getCounterView())
        }));
    }
}
