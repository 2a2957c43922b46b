/*
 * RecyclerView locked to a vertical LinearLayoutManager that accepts only a KnownHeightAdapter.
 * This lets it compute its absolute scroll offset from per-item heights rather than from measured
 * views.
 */
package ru.pelraro.ui.fragments.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import ru.pelraro.ui.fragments.utils.KnownHeightAdapter;

public class VerticalRecyclerView extends RecyclerView {
    private KnownHeightAdapter heightAdapter;
    private LinearLayoutManager layoutManager;

    public VerticalRecyclerView(Context context) {
        super(context);
        initLayoutManager();
    }

    public VerticalRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initLayoutManager();
    }

    private int heightBeforePosition(int position) {
        int height = 0;
        for (int index = 0; index < position; ++index) {
            height += heightAdapter.getItemHeight(index);
        }
        return height;
    }

    private void initLayoutManager() {
        // Goes through super because this class's own setLayoutManager always throws.
        super.setLayoutManager(layoutManager = new LinearLayoutManager(getContext()));
    }

    public int getScrollOffset() {
        if (heightAdapter == null || layoutManager == null || layoutManager.getChildCount() <= 0) {
            return 0;
        }

        int position = layoutManager.findFirstVisibleItemPosition();
        // Sums the heights of the items above the first visible one and subtracts that item's top,
        // which is zero or negative once it is partly scrolled off. For items of 100, 100 and 50
        // with position 2 at top -20, the result is 200 + 20 = 220.
        return heightBeforePosition(position) - layoutManager.findViewByPosition(position).getTop();
    }

    @Override
    public void setAdapter(@Nullable Adapter adapter) {
        if (adapter != null && !(adapter instanceof KnownHeightAdapter)) {
            throw new RuntimeException("Instance of KnownHeightAdapter should be used");
        }

        // A null adapter clears heightAdapter, so getScrollOffset returns 0 afterwards.
        heightAdapter = (KnownHeightAdapter)adapter;
        super.setAdapter(adapter);
    }

    @Override
    public void setLayoutManager(@Nullable LayoutManager layout) {
        throw new RuntimeException("Layout manager for VerticalRecyclerView is fixed");
    }
}
