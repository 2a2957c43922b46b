/*
 * Checks under Robolectric that the zooming layout manager sizes children by their distance from
 * the list's middle, and that it reports the middle position when the list comes to rest. A fixed
 * adapter of five 100-by-100 plain views makes the layout predictable. In a 300-pixel-wide list
 * the first three children sit at 0, 100 and 200, so the middle at 150 falls on position 1. The
 * listener records each callback as text, so the test can check which callbacks fired and in what
 * order.
 */
package ru.pelraro.ui.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ZoomingLinearLayoutManagerTest {

    /**
     * Robolectric's application context, used for both the manager and the RecyclerView.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Every item is the same size and carries no content, so binding has nothing to do.
     */
    private static class Items extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = new View(parent.getContext());
            // Gives each view a fixed 100 by 100 size, so exactly three fit across the 300-pixel
            // width.
            view.setLayoutParams(new RecyclerView.LayoutParams(100, 100));
            // RecyclerView.ViewHolder is abstract, so an empty anonymous subclass is enough.
            return new RecyclerView.ViewHolder(view) { };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        }

        @Override
        public int getItemCount() {
            // Five items are more than the width holds, so the list has neighbours on both sides
            // of the middle to scale.
            return 5;
        }
    }

    @Test
    public void theCenteredChildIsFullSizeAndChosenOnceTheListRests() {
        // Keeps both callbacks in arrival order, so the final assertion checks their order as well
        // as their arguments.
        final List<String> calls = new ArrayList<>();
        Items items = new Items();
        // The manager gets the listener, the context, a horizontal non-reversed orientation and
        // the same adapter the list uses.
        ZoomingLinearLayoutManager manager = new ZoomingLinearLayoutManager(new ZoomingLinearLayoutManager.OnCenterChangedListener() {
            @Override
            public void onCenterChanged(int position, View centerView) {
                calls.add("chosen " + position);
            }

            @Override
            public void onPageSelected(int position) {
                calls.add("page " + position);
            }
        }, context, RecyclerView.HORIZONTAL, false, items);
        RecyclerView list = new RecyclerView(context);
        list.setLayoutManager(manager);
        list.setAdapter(items);
        // The list is in no window, so it is measured and laid out by hand; without this it would
        // have no children to inspect.
        list.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 300, 100);

        // The middle x is 300 / 2 = 150, which lies inside child 1's span of 100 to 200.
        assertEquals(1, manager.findCenterPosition());
        assertEquals(1f, manager.getChildAt(1).getScaleX(), 0.001f);
        assertTrue(manager.getChildAt(0).getScaleX() < 1f);
        // Called directly because the list already rests; nothing is scrolled.
        manager.onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE);
        // On reaching idle the page callback comes before the chosen callback, both for position
        // 1.
        assertEquals(List.of("page 1", "chosen 1"), calls);
    }
}
