/*
 * Adds pixel space at the ends of a RecyclerView. The builder turns dimension resources into pixel
 * sizes when its setters run, and getItemOffsets adds them to the first or last item's offsets
 * when that end is switched on.
 */
package ru.pelraro.ui.fragments.adapter;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.DimenRes;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Space before the first item of a list and after its last one: the first item gets the top margin,
 * the last item the bottom and right margins, each only when the builder asks for
 * that end.
 */
public class MarginItemDecoration extends RecyclerView.ItemDecoration {

    /**
     * Pixel sizes, zero unless the builder set them.
     */
    private final int top;
    private final int bottom;
    private final int right;
    private final boolean marginForFirst;
    private final boolean marginForLast;

    private MarginItemDecoration(Builder builder) {
        this.top = builder.top;
        this.bottom = builder.bottom;
        this.right = builder.right;
        this.marginForFirst = builder.marginForFirst;
        this.marginForLast = builder.marginForLast;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // A view that has no adapter position, such as one being removed, keeps its offsets
        // unchanged.
        int position = parent.getChildAdapterPosition(view);
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        if (marginForFirst && position == 0) {
            outRect.top += top;
        }
        // The last item is judged by the state's item count, so with 5 items position 4 gets the
        // bottom and right space. In a one-item list, the single item can get both top and bottom.
        if (marginForLast && position == state.getItemCount() - 1) {
            outRect.bottom += bottom;
            outRect.right += right;
        }
    }

    public static class Builder {
        private final Context context;
        private int top;
        private int bottom;
        private int right;
        private boolean marginForFirst;
        private boolean marginForLast;

        public Builder(Context context) {
            this.context = context;
        }

        /** A builder with no margins and neither end marked. */
        public static Builder createDefault(Context context) {
            return new Builder(context);
        }

        public Builder withNeedMarginForFirst() {
            marginForFirst = true;
            return this;
        }

        public Builder withNeedMarginForLast() {
            marginForLast = true;
            return this;
        }

        /**
         * Each margin setter resolves its resource at call time, and a later call for the same
         * side replaces the earlier value.
         */
        public Builder withMarginTop(@DimenRes int res) {
            top = size(res);
            return this;
        }

        public Builder withMarginBottom(@DimenRes int res) {
            bottom = size(res);
            return this;
        }

        public Builder withMarginRight(@DimenRes int res) {
            right = size(res);
            return this;
        }

        private int size(int res) {
            // getDimensionPixelSize rounds the dimension to whole pixels.
            return context.getResources().getDimensionPixelSize(res);
        }

        public MarginItemDecoration build() {
            return new MarginItemDecoration(this);
        }
    }
}
