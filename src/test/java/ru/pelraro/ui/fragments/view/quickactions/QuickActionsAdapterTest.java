/*
 * Runs QuickActionsAdapter through an anonymous subclass backed by a mutable key list. Each bound
 * row is a QuickActionView whose second child holds the action buttons built by an
 * ActionItemAdapter. The tests check four things: clicks run the action listeners, opening one row
 * closes another, a swipe after an interrupted opening does not show the actions, and removing an
 * item clears its swipe state. Rows are opened by running a scroll action and then idling the main
 * looper.
 */
package ru.pelraro.ui.fragments.view.quickactions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class QuickActionsAdapterTest {

    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Action listeners append to this shared log.
     */
    private final List<String> clicks = new ArrayList<>();
    /**
     * The list is mutable because removedItemsDropTheirSwipeState removes a key. JUnit builds a
     * new instance for each test, so every test starts from "a", "b".
     */
    private final List<String> keys = new ArrayList<>(Arrays.asList("a", "b"));

    private final QuickActionsAdapter<QuickActionsAdapter.ActionViewHolder> adapter =
            new QuickActionsAdapter<QuickActionsAdapter.ActionViewHolder>(context) {
                @Override
                public Object getItemKey(int position) {
                    return keys.get(position);
                }

                @Override
                public QuickActionsSource createActionBinder(int position, ViewPool viewPool) {
                    return new ActionItemAdapter(Arrays.asList(
                            new ActionItem(android.R.drawable.ic_delete, v -> clicks.add("delete")),
                            new ActionItem(android.R.drawable.ic_menu_edit, v -> clicks.add("edit"))), viewPool);
                }

                @Override
                public View createContentView(ViewGroup parent, int viewType) {
                    return new TextView(context);
                }

                @Override
                public ActionViewHolder createViewHolder(QuickActionView quickActionView, int viewType) {
                    return new ActionViewHolder(quickActionView);
                }

                @Override
                public int getItemCount() {
                    return keys.size();
                }
            };

    /**
     * A throwaway FrameLayout serves as the parent. The holder is created and bound directly,
     * without a RecyclerView, and its itemView is returned as the row.
     */
    private QuickActionView bind(int position) {
        QuickActionsAdapter.ActionViewHolder holder = adapter.onCreateViewHolder(new FrameLayout(context), 0);
        adapter.onBindViewHolder(holder, position);
        return (QuickActionView) holder.itemView;
    }

    /**
     * Runs a type 4 scroll action with translation 100, then advances the main looper by one
     * second so that posted animation steps complete.
     */
    private void open(QuickActionView row) {
        row.runScrollAction(new QuickActionView.ScrollAction.Builder().setType(4).setTranslation(100).build());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void bindsEachActionAndRunsItsListenerOnClick() {
        QuickActionView row = bind(0);
        // Child 1 of the row holds the actions, and its child 1 is the edit button.
        ViewGroup actions = (ViewGroup) row.getChildAt(1);
        assertEquals(2, actions.getChildCount());
        assertEquals(android.R.drawable.ic_menu_edit, actions.getChildAt(1).getId());
        actions.getChildAt(1).performClick();
        assertEquals(Arrays.asList("edit"), clicks);
    }

    @Test
    public void openingARowClosesTheOpenOne() {
        QuickActionView first = bind(0);
        QuickActionView second = bind(1);
        open(first);
        assertTrue(first.isQuickActionShown());
        // The second row is opened while the first is still open; afterwards only the second may
        // report its actions as shown.
        open(second);
        assertFalse(first.isQuickActionShown());
        assertTrue(second.isQuickActionShown());
    }

    @Test
    public void aSwipeAfterAnInterruptedOpeningStaysWithinTheActions() {
        QuickActionView row = bind(0);
        // This 300 ms opening is never idled, so resetActions cuts it off mid-way. The drag then
        // goes from x = 200 to x = 100, a 100 px move, and the actions must still not count as
        // shown.
        row.runScrollAction(new QuickActionView.ScrollAction.Builder().setType(4).setTranslation(100)
                .setDuration(300).build());
        row.resetActions();
        row.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 200, 10, 0));
        row.onTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 100, 10, 0));
        assertFalse(row.isQuickActionShown());
    }

    @Test
    public void removedItemsDropTheirSwipeState() {
        // The adapter is attached to a RecyclerView before any row is opened or the data is
        // changed.
        adapter.onAttachedToRecyclerView(new androidx.recyclerview.widget.RecyclerView(context));
        open(bind(0));
        assertTrue(adapter.hasVisibleActions());
        // The opened row belonged to key "a". After "a" is removed and the change is notified, no
        // actions should remain visible, so state for a vanished key is expected to be dropped.
        keys.remove(0);
        adapter.notifyDataSetChanged();
        assertFalse(adapter.hasVisibleActions());
    }
}
