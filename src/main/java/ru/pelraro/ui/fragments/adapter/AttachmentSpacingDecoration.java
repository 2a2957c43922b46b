/*
 * Sets horizontal offsets for a row of attachment items. The first item's left offset comes from
 * the subclass, each later item gets a fixed gap on its left, and only the last item gets end
 * padding on its right.
 */
package ru.pelraro.ui.fragments.adapter;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.my.mail.R;

public abstract class AttachmentSpacingDecoration extends RecyclerView.ItemDecoration {

    private final int spacing;

    private final int zeroPadding = 0;

    private final int endPadding;

    public AttachmentSpacingDecoration(Context context) {
        spacing = context.getResources().getDimensionPixelOffset(R.dimen.attachment_spaces);
        endPadding = context.getResources().getDimensionPixelOffset(R.dimen.attachment_first_padding);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        RecyclerView.Adapter adapter = parent.getAdapter();
        // With no adapter, outRect is left untouched.
        if (adapter != null) {
            boolean first = position == 0;
            boolean last = position == adapter.getItemCount() - 1;
            // Example with three items: position 0 gets left = getLeadingOffset() and right = 0.
            // Position 1 gets left = spacing and right = 0. Position 2 gets left = spacing and
            // right = endPadding. A single item is both first and last.
            outRect.left = first ? getLeadingOffset() : spacing;
            outRect.right = last ? endPadding : zeroPadding;
        }
    }

    protected abstract int getLeadingOffset();
}
