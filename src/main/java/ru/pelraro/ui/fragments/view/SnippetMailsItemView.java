/*
 * Mail list item that adds a snippet view as one more row below everything the base MailsItemView
 * lays out. The snippet child is recognized by id during binding and appended to the base view
 * list. It is measured as an extra row after the base rows and arranged as a single flexible slot
 * after the base arrangement.
 */
package ru.pelraro.ui.fragments.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.my.mail.R;

import java.util.List;

/**
 * View элемента списка писем с поддержкой сниппета
 */

public class SnippetMailsItemView extends MailsItemView {

    private View snippetView;

    public SnippetMailsItemView(Context context) {
        super(context);
    }

    public SnippetMailsItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SnippetMailsItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public View getSnippetView() {
        return snippetView;
    }

    @Override
    protected void bindChildView(View child) {
        switch (child.getId()) {
            case R.id.snippet:
                snippetView = child;
                break;
            default:
                super.bindChildView(child);
        }
    }

    @Override
    protected List<View> collectViews() {
        final List<View> processingOrder = super.collectViews();
        // Appended after all base views, so the snippet is processed last, matching its place as
        // the final row.
        processingOrder.add(snippetView);
        return processingOrder;
    }

    @Override
    protected int computeWidth(int originalWidthSpec, int heightSpec) {
        // The base result is passed in as the running value, so the snippet row is measured on top
        // of whatever the base rows produced.
        return measureRow(originalWidthSpec,
                super.computeWidth(originalWidthSpec, heightSpec),
                0,
                snippetView);
    }

    @Override
    protected void arrangeContent(int widthSpec) {
        super.arrangeContent(widthSpec);

        AbstractMailsItemView.ItemSlot snippetSlot = AbstractMailsItemView.ItemSlot.of(snippetView);
        snippetSlot.setFlexible();
        arrangeRow(widthSpec, AbstractMailsItemView.SlotLayout.of(
                new AbstractMailsItemView.ItemSlot[]{snippetSlot}
        ));
    }
}
