/*
 * Tests item offsets from the account avatar decorations on a horizontal RecyclerView. The list
 * helper fills the list with 1×1 px items, measures and lays it out so children exist, and offsets
 * asks a decoration for the rect of one laid-out child. Expected values come from resource
 * dimensions through px and edge, so the tests follow any change in those dimensions.
 */
package ru.pelraro.ui.fragments.adapter;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.my.mail.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AccountDecorationsTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private final Resources res = context.getResources();

    /**
     * Measuring with EXACTLY specs and laying out at width × 50 makes the layout manager create
     * child views, and getChildAt needs them; each 1×1 item fits, so every position becomes a
     * child.
     */
    private RecyclerView list(int count, int width) {
        RecyclerView list = new RecyclerView(context);
        list.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        list.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                View view = new View(parent.getContext());
                view.setLayoutParams(new RecyclerView.LayoutParams(1, 1));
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
        list.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(50, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, width, 50);
        return list;
    }

    /**
     * The position is used as a child index, which works only because every item is laid out as a
     * child.
     */
    private static Rect offsets(RecyclerView.ItemDecoration decoration, RecyclerView list, int position) {
        Rect rect = new Rect();
        decoration.getItemOffsets(rect, list.getChildAt(position), list, new RecyclerView.State());
        return rect;
    }

    private int px(int dimen) {
        return res.getDimensionPixelSize(dimen);
    }

    /**
     * Centers count items of itemWidth with the standard spacing between them; for example, width
     * 1000, count 3, item 100 and spacing 20 give (1000 − 300 − 40) / 2 = 330 px on each end.
     */
    private int edge(int count, int itemWidth, int width) {
        int spacing = res.getDimensionPixelOffset(R.dimen.accounts_space);
        return (width - count * itemWidth - (count - 1) * spacing) / 2;
    }

    @Test
    public void avatarsAreCenteredWithHalfSpacingBetweenNeighbours() {
        // Neighbours get half the spacing on each facing side, so two adjacent items are one full
        // spacing apart.
        int half = res.getDimensionPixelOffset(R.dimen.accounts_space) / 2;
        int limit = res.getInteger(R.integer.account_avatar_overscroll_limit);
        // Two items below the overscroll limit use the default avatar size, and the ends get the
        // centering edge on their outer side.
        RecyclerView below = list(limit - 2, 1000);
        int edge = edge(limit - 2, px(R.dimen.account_avatar_size_default), 1000);
        AccountAvatarDecoration decoration = new AccountAvatarDecoration();
        assertEquals(new Rect(edge, 0, half, 0), offsets(decoration, below, 0));
        assertEquals(new Rect(half, 0, half, 0), offsets(decoration, below, 1));
        assertEquals(new Rect(half, 0, edge, 0), offsets(decoration, below, limit - 3));

        // At the limit the expected edge uses the limit avatar size, and one item above the limit
        // uses the overscroll size.
        assertEquals(edge(limit, px(R.dimen.account_avatar_size_limit), 1000),
                offsets(decoration, list(limit, 1000), 0).left);
        assertEquals(edge(limit + 1, px(R.dimen.account_avatar_size_overscroll), 1000),
                offsets(decoration, list(limit + 1, 1000), 0).left);
    }

    @Test
    public void edgeFallsBackToMinimumItemSizeWhenThereIsNoRoom() {
        // Three items in 20 px leave no room to center them, so the left edge is expected to be
        // the minimum item size.
        RecyclerView narrow = list(3, 20);
        assertEquals(px(R.dimen.account_item_min_size), offsets(new AccountAvatarDecoration(), narrow, 0).left);
    }

    @Test
    public void centeredDecorationPadsOnlyTheEnds() {
        RecyclerView list = list(3, 400);
        CenteredItemDecoration decoration = new CenteredItemDecoration(context);
        int avatar = res.getDimensionPixelOffset(R.dimen.leeloo_account_avatar_size_default);
        // In a 400 px list, the first item's left offset is half the width minus half the avatar
        // (200 − avatar / 2), the last item's right offset is 200, and middle items get none.
        assertEquals(new Rect(200 - avatar / 2, 0, 0, 0), offsets(decoration, list, 0));
        assertEquals(new Rect(0, 0, 0, 0), offsets(decoration, list, 1));
        assertEquals(new Rect(0, 0, 200, 0), offsets(decoration, list, 2));
    }
}
