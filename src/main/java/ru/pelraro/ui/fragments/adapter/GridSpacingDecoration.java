/*
 * Gives every item half the spacing on each side, so two neighbours end up the full spacing apart
 * while the outer edges get half.
 */
package ru.pelraro.ui.fragments.adapter;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * RecyclerView.ItemDecoration, which sets spacings between adjacent elements in a grid
 */
public class GridSpacingDecoration extends RecyclerView.ItemDecoration {

    private int horizontalSpacing;
    private int verticalSpacing;

    public GridSpacingDecoration(int horizontalSpacing, int verticalSpacing) {
        this.horizontalSpacing = horizontalSpacing;
        this.verticalSpacing = verticalSpacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Integer division drops the odd remainder. For example, a horizontal spacing of 5 gives 2
        // on each side and a gap of 4 between neighbours.
        outRect.left = horizontalSpacing / 2;
        outRect.right = horizontalSpacing / 2;
        outRect.top = verticalSpacing / 2;
        outRect.bottom = verticalSpacing / 2;
    }
}
