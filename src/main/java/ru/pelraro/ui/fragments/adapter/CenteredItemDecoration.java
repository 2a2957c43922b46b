/*
 * Adds outer margins so the first avatar starts centred in the list and the last item can scroll
 * to the centre. Padding is worked out again on every offset query from the list's measured width,
 * so it follows width changes.
 */
package ru.pelraro.ui.fragments.adapter;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.my.mail.R;

public class CenteredItemDecoration extends RecyclerView.ItemDecoration {

    private int leftPadding;
    private int rightPadding;
    private int avatarSize;

    public CenteredItemDecoration(Context context) {
        avatarSize = context.getResources().getDimensionPixelOffset(R.dimen.leeloo_account_avatar_size_default);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        computePadding(parent);
        int itemPosition = parent.getChildAdapterPosition(view);
        boolean isHeadItem = itemPosition == 0;
        boolean isTailItem = itemPosition == parent.getAdapter().getItemCount() - 1;
        // A one-item list gets both the left and the right padding.
        outRect.left = isHeadItem ? leftPadding : 0;
        outRect.right = isTailItem ? rightPadding : 0;
    }

    private void computePadding(RecyclerView parent) {
        // With a width of 1000 and an avatar of 100, the left padding is 450, which puts the
        // avatar's centre at 500; the right padding is 500.
        leftPadding = parent.getMeasuredWidth() / 2 - avatarSize / 2;
        rightPadding = parent.getMeasuredWidth() / 2;
    }
}
