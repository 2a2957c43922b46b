/*
 * Draws a copy of the header row that heads the section of the first visible child over the list,
 * so that section's caption stays pinned at the top. onDrawOver finds that header by walking
 * adapter positions back from the first child. bindHeader binds it into one reused view holder and
 * measures and lays it out by hand, since that view is never attached to the list. When the next
 * header row's top comes within the header's height, the copy is shifted up by the overlap. The
 * constructor's RecyclerView gives the width and parent for that holder; onDrawOver's parent gives
 * the children.
 */
package ru.pelraro.ui.fragments.adapter.decoration;

import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import ru.pelraro.logic.content.EnumHolderType;

/**
 * Keeps the caption (header row) of the section that the list's first visible row belongs to at
 * the top of the list; the next caption pushes it up as it scrolls in.
 */
public class StickyHeaderDecoration extends RecyclerView.ItemDecoration {

    /**
     * Header rows are recognised by this view type, so it must match what the adapter's
     * getItemViewType returns for them, or no header is found and nothing is drawn.
     */
    private static final int HEADER_VIEW_TYPE = EnumHolderType.HEADER.ordinal();

    private final RecyclerView recyclerView;
    /**
     * Created on the first draw that needs it and rebound on every draw after, so one view serves
     * every section.
     */
    private RecyclerView.ViewHolder headerHolder;

    public StickyHeaderDecoration(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    /**
     * The range check lets the backward walk in onDrawOver reach -1 without asking the adapter
     * about an invalid position.
     */
    private boolean isHeader(RecyclerView.Adapter<?> adapter, int position) {
        return position >= 0 && position < adapter.getItemCount()
                && adapter.getItemViewType(position) == HEADER_VIEW_TYPE;
    }

    /**
     * The raw Adapter type lets onBindViewHolder take the header holder without a generic type
     * match.
     */
    @SuppressWarnings("unchecked")
    private View bindHeader(RecyclerView.Adapter adapter, int position) {
        if (headerHolder == null) {
            headerHolder = adapter.createViewHolder(recyclerView, HEADER_VIEW_TYPE);
        }
        adapter.onBindViewHolder(headerHolder, position);
        View header = headerHolder.itemView;
        // The width is fixed to the list's width and the height is unconstrained, so the header
        // takes its content's height.
        int widthSpec = View.MeasureSpec.makeMeasureSpec(recyclerView.getWidth(), View.MeasureSpec.EXACTLY);
        int heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        if (header.getLayoutParams() == null) {
            header.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        header.measure(widthSpec, heightSpec);
        // The view is laid out at the origin; where it is drawn comes from the canvas translation
        // in onDrawOver.
        header.layout(0, 0, header.getMeasuredWidth(), header.getMeasuredHeight());
        return header;
    }

    @Override
    public void onDrawOver(@NonNull Canvas canvas, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        RecyclerView.Adapter<?> adapter = parent.getAdapter();
        if (adapter == null || parent.getChildCount() == 0) {
            return;
        }
        View first = parent.getChildAt(0);
        int firstPosition = parent.getChildAdapterPosition(first);
        // NO_POSITION means the first child has no known adapter position at the moment, so there
        // is no section to look up.
        if (firstPosition == RecyclerView.NO_POSITION) {
            return;
        }
        int headerPosition = firstPosition;
        // Example: first child at position 7 with headers at 0 and 5 gives headerPosition 5.
        while (headerPosition >= 0 && !isHeader(adapter, headerPosition)) {
            headerPosition--;
        }
        // Nothing is drawn when no header lies above the first child, or when the first child is
        // the header itself and is not scrolled past the top, since the real row is then fully
        // shown.
        if (headerPosition < 0 || (headerPosition == firstPosition && first.getTop() >= 0)) {
            return;
        }
        View header = bindHeader(adapter, headerPosition);
        int offset = 0;
        for (int i = 1; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (position > headerPosition && isHeader(adapter, position)) {
                // Example: header height 48, next header top at 30 gives offset -18, so the copy
                // is drawn 18 px higher as the next caption pushes it out. A top of 48 or more
                // leaves the offset at 0.
                if (child.getTop() < header.getHeight()) {
                    offset = child.getTop() - header.getHeight();
                }
                break;
            }
        }
        // save and restore keep the translation from reaching anything drawn on the canvas after
        // this.
        canvas.save();
        canvas.translate(0, offset);
        header.draw(canvas);
        canvas.restore();
    }
}
