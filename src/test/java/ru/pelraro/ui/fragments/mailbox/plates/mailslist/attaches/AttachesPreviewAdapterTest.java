/*
 * Checks the spacing that AttachesPreviewAdapter adds to items of a horizontal list when acting as
 * an item decoration. One helper lays out a real RecyclerView of fixed-size children, so each
 * child has a place in the list. Another helper asks a fresh adapter for the offsets of one child.
 * The expected values come from two dimension resources, so the test follows whatever those
 * resources hold.
 */
package ru.pelraro.ui.fragments.mailbox.plates.mailslist.attaches;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AttachesPreviewAdapterTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Builds a horizontal list of count plain 10×10 views and lays it out. Without the measure and
     * layout calls the list would hold no children, and getChildAt would return null.
     */
    private RecyclerView laidOutList(int count) {
        RecyclerView list = new RecyclerView(context);
        list.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        list.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                View view = new View(parent.getContext());
                view.setLayoutParams(new RecyclerView.LayoutParams(10, 10));
                return new RecyclerView.ViewHolder(view) { };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            }

            @Override
            public int getItemCount() {
                return count;
            }
        });
        // A 1000 px wide list fits up to 100 children of 10 px, so every child here is laid out
        // and its child index equals its adapter position.
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 100);
        return list;
    }

    /**
     * Starts from a new Rect, so any side that getItemOffsets does not set stays 0.
     */
    private Rect offsets(RecyclerView list, int position) {
        Rect rect = new Rect();
        new AttachesPreviewAdapter(context).getItemOffsets(rect, list.getChildAt(position), list, new RecyclerView.State());
        return rect;
    }

    @Test
    public void firstItemHasNoLeadingSpaceAndLastGetsTheEndPadding() {
        int spacing = context.getResources().getDimensionPixelOffset(com.my.mail.R.dimen.attachment_spaces);
        int endPadding = context.getResources().getDimensionPixelOffset(com.my.mail.R.dimen.attachment_first_padding);
        RecyclerView list = laidOutList(3);
        // With three items, position 0 gets nothing, position 1 gets spacing on the left, and
        // position 2 gets spacing on the left and endPadding on the right. A lone item is both
        // first and last, so it gets only the end padding.
        assertEquals(new Rect(0, 0, 0, 0), offsets(list, 0));
        assertEquals(new Rect(spacing, 0, 0, 0), offsets(list, 1));
        assertEquals(new Rect(spacing, 0, endPadding, 0), offsets(list, 2));
        assertEquals(new Rect(0, 0, endPadding, 0), offsets(laidOutList(1), 0));
    }

    @Test
    public void listWithoutAdapterLeavesOffsetsUntouched() {
        RecyclerView list = new RecyclerView(context);
        View child = new View(context);
        child.setLayoutParams(new RecyclerView.LayoutParams(10, 10));
        Rect rect = new Rect(1, 2, 3, 4);
        // The list has no adapter and the child is not attached to it. The preset values 1, 2, 3,
        // 4 show that the decoration neither writes nor clears the rect in that case.
        new AttachesPreviewAdapter(context).getItemOffsets(rect, child, list, new RecyclerView.State());
        assertEquals(new Rect(1, 2, 3, 4), rect);
    }
}
