/*
 * Gives a horizontal row of avatars its spacing so the whole row sits centred. Each getItemOffsets
 * call recomputes the offsets from the adapter's item count, the avatar size that count selects
 * and the list's measured width, stores them in the fields, and then reads them in the same call.
 * The first item's left edge and the last item's right edge get the centring offset, and every
 * inner gap is split into two halves.
 */
package ru.pelraro.ui.fragments.adapter;

import android.content.res.Resources;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.my.mail.R;

public class AccountAvatarDecoration extends RecyclerView.ItemDecoration {

    private int edgeOffset = -1;
    private int itemSpacing = -1;
    private int halfSpacing = -1;
    private int edgeEnd = -1;

    private int getItemCount(RecyclerView recyclerView) {
        return recyclerView.getAdapter().getItemCount();
    }

    /**
     * Avatar size steps by item count against the overscroll limit: below it the default size,
     * exactly at it the limit size, above it the overscroll size.
     */
    private int getItemWidth(RecyclerView recyclerView) {
        Resources res = recyclerView.getResources();
        if (getItemCount(recyclerView) == res.getInteger(R.integer.account_avatar_overscroll_limit)) {
            return res.getDimensionPixelSize(R.dimen.account_avatar_size_limit);
        } else if (getItemCount(recyclerView) < res.getInteger(R.integer.account_avatar_overscroll_limit)) {
            return res.getDimensionPixelSize(R.dimen.account_avatar_size_default);
        } else if (getItemCount(recyclerView) > res.getInteger(R.integer.account_avatar_overscroll_limit)) {
            return res.getDimensionPixelSize(R.dimen.account_avatar_size_overscroll);
        }

        return res.getDimensionPixelSize(R.dimen.account_avatar_size_default);
    }

    private int getMinItemSize(RecyclerView recyclerView) {
        return recyclerView.getResources().getDimensionPixelSize(R.dimen.account_item_min_size);
    }

    private int getEdgeOffset(RecyclerView recyclerView) {
        return edgeOffset;
    }

    private void updateOffsets(RecyclerView recyclerView) {
        itemSpacing = recyclerView.getContext().getResources().getDimensionPixelOffset(R.dimen.accounts_space);
        // Example: three 100 px avatars with 20 px spacing give 300 + 40 = 340 px; in a 1000 px
        // list that leaves 660 px, so each edge gets 330 px.
        int itemsWidth = recyclerView.getAdapter().getItemCount() * getItemWidth(recyclerView) + Math.max(0, recyclerView.getAdapter().getItemCount() - 1) * itemSpacing;
        int availableWidth = recyclerView.getMeasuredWidth() - itemsWidth;
        edgeOffset = Math.max(0, availableWidth) / 2;
        // When the items fill or overflow the width the centring offset comes out 0, and the
        // minimum item size is used as edge padding instead; otherwise the computed offset is
        // kept.
        edgeOffset = edgeOffset == 0 ? getMinItemSize(recyclerView) : getEdgeOffset(recyclerView);
        // Halving can repeat on every call because itemSpacing is reloaded from resources at the
        // start of each call; the halves on facing sides of two neighbours add back to the full
        // spacing.
        halfSpacing = itemSpacing /= 2;
        edgeEnd = edgeOffset;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Recomputed for every child, so a change in item count or list width takes effect on the
        // next layout.
        updateOffsets(parent);
        int position = parent.getChildAdapterPosition(view);
        boolean isFirst = position == 0;
        boolean isEnd = position == parent.getAdapter().getItemCount() - 1;
        outRect.left = isFirst ? edgeOffset : itemSpacing;
        outRect.right = isEnd ? edgeEnd : halfSpacing;
    }
}
