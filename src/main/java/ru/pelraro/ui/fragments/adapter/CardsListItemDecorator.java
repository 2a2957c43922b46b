/*
 * Tracks how long list items stay on screen while a RecyclerView with a LinearLayoutManager draws,
 * and reports each item once through a listener when its accumulated visible time passes a
 * threshold predicate. On each draw pass without a structure change, or on an explicit
 * updateVisibility call, it reads the first and last visible positions. It then trims edge items
 * whose visible width is below a minimum percentage of the center item's and updates per-item
 * visibility records keyed by local item id. Time accumulates only between consecutive passes in
 * which an item stays visible.
 */
package ru.pelraro.ui.fragments.adapter;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import ru.pelraro.ui.fragments.TimeUpdateListener;
import ru.pelraro.ui.fragments.mailbox.ItemVisibility;
import ru.pelraro.ui.fragments.mailbox.ItemVisibilityFactory;
import ru.pelraro.ui.fragments.mailbox.VisibilityThresholdPredicate;

public class CardsListItemDecorator extends RecyclerView.ItemDecoration {
    /**
     * Adapter positions from the current update; the center and edge checks read them, so they are
     * refreshed before trackItems runs.
     */
    private int firstVisible;
    private int lastVisible;

    private LinearLayoutManager layoutManager;

    /**
     * One visibility record per local item id; entries are never removed, so time keeps
     * accumulating across scroll-outs.
     */
    private final Map<Long, ItemVisibility> visibilityStates = new HashMap<>();
    /**
     * Ids already passed to the listener; each id is reported at most once for the life of this
     * decorator.
     */
    private final Set<Long> reportedIds = new HashSet<>();
    /**
     * Ids seen in the previous pass, used to tell continuous visibility apart from a return to the
     * screen.
     */
    private final Set<Long> lastPassIds = new HashSet<>();

    private int maxVisibleSeen;

    private TimeUpdateListener listener;

    private final VisibilityThresholdPredicate visibilityChecker = new VisibilityThresholdPredicate();
    private final ItemVisibilityFactory tracker = new ItemVisibilityFactory();

    private int getCenterPosition() {
        // Integer midpoint: with first 3 and last 8 the center is 5.
        return (firstVisible + lastVisible) / 2;
    }

    /**
     * Drops the first position when its view falls below the threshold; if position 3 fails the
     * check, the range starts at 4.
     */
    private int findFirstVisibleBound(int minVisiblePercent) {
        int middle = getCenterPosition();
        boolean firstVisible = isViewVisibleAtLeast(this.firstVisible, middle, minVisiblePercent);
        if (firstVisible) {
            return this.firstVisible;
        } else {
            return this.firstVisible + 1;
        }
    }

    private int findLastVisibleBound(int minVisiblePercent) {
        int middle = getCenterPosition();
        boolean lastVisible = isViewVisibleAtLeast(this.lastVisible, middle, minVisiblePercent);
        if (lastVisible) {
            return this.lastVisible;
        } else {
            return this.lastVisible - 1;
        }
    }

    private LinearLayoutManager requireLinearLayoutManager(RecyclerView recyclerView) {
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager instanceof LinearLayoutManager) {
            return (LinearLayoutManager) layoutManager;
        }
        // Fails fast because the visible-position lookups used here exist only on
        // LinearLayoutManager.
        throw new ClassCastException("CardsListItemDecorator should be used for recyclerView with LinearLayoutManager only");
    }

    /**
     * Handles three cases per id. A new id gets a fresh record stamped now. An id absent from the
     * last pass only has its stamp reset. An id present in both passes adds the time since its
     * stamp and may be reported. Positions with NO_ID are skipped.
     */
    private void trackItems(RecyclerView recyclerView, ItemVisibility visibility) {
        int minVisiblePercent = visibility.getMinVisiblePercent();
        int firstVisible = findFirstVisibleBound(minVisiblePercent);
        int lastVisible = findLastVisibleBound(minVisiblePercent);
        Set<Long> currentPassIds = new HashSet<>();
        for (int i = firstVisible; i <= lastVisible; i++) {
            if (recyclerView.getAdapter().getItemId(i) != RecyclerView.NO_ID) {
                // Composite adapter ids are converted to local ids, so the keys match the id the
                // listener receives.
                long adjustedItemId = CompositeAdapter.toLocalItemId(recyclerView.getAdapter().getItemId(i));
                currentPassIds.add(adjustedItemId);
                if (!visibilityStates.keySet().contains(adjustedItemId)) {
                    ItemVisibility itemVisibility = tracker.create();
                    itemVisibility.setLastUpdateTime(System.currentTimeMillis());
                    visibilityStates.put(adjustedItemId, itemVisibility);
                } else if (!lastPassIds.contains(adjustedItemId)) {
                    // Back in view after being off screen: restart the clock without counting the gap.
                    visibilityStates.get(adjustedItemId).setLastUpdateTime(System.currentTimeMillis());
                } else {
                    ItemVisibility oldItemVisibility = visibilityStates.get(adjustedItemId);
                    long timeDelta = oldItemVisibility.getLastUpdateTime();
                    // For example, an item stamped at 1000 ms and seen again at 1250 ms adds 250
                    // ms.
                    oldItemVisibility.addVisibleDuration(System.currentTimeMillis() - timeDelta);
                    oldItemVisibility.setLastUpdateTime(System.currentTimeMillis());
                    // Reporting requires a listener; without one, ids are not marked as reported,
                    // so they can still fire once a listener is set.
                    if(listener != null && !reportedIds.contains(adjustedItemId) && visibilityChecker.test(oldItemVisibility)) {
                        reportedIds.add(adjustedItemId);
                        listener.onTimeChanged(adjustedItemId);
                    }
                }
            }
        }
        // The previous set is replaced only after the loop, so the membership checks inside the
        // loop still see the prior pass.
        lastPassIds.clear();
        lastPassIds.addAll(currentPassIds);
    }

    private void updateVisibleRange(RecyclerView recyclerView) {
        // Stored in a field only so isViewVisibleAtLeast can reach it; the finally block clears it
        // even if tracking throws.
        layoutManager = requireLinearLayoutManager(recyclerView);
        try {
            firstVisible = layoutManager.findFirstVisibleItemPosition();
            lastVisible = layoutManager.findLastVisibleItemPosition();
            if (lastVisible > maxVisibleSeen) {
                maxVisibleSeen = lastVisible;
            }

            trackItems(recyclerView, tracker.create());
        } finally {
            layoutManager = null;
        }
    }

    private boolean isViewVisibleAtLeast(int position, int middle, int minVisiblePercent) {
        View visible = layoutManager.findViewByPosition(position);
        if (visible == null) {
            return false;
        }
        Rect rect = new Rect();
        visible.getLocalVisibleRect(rect);
        Rect middleRect = new Rect();
        View middleView = layoutManager.findViewByPosition(middle);
        middleView.getLocalVisibleRect(middleRect);
        // Compares visible widths against the center item's: a 540 px visible width against a 1080
        // px center gives 50, which passes a 50 percent minimum.
        return rect.width() * 1.0 / middleRect.width() * 100.0 >= minVisiblePercent;
    }

    public void updateVisibility(RecyclerView recyclerView) {
        updateVisibleRange(recyclerView);
    }

    public void setListener(TimeUpdateListener listener) {
        this.listener = listener;
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // Skips passes in which the adapter structure changed, so positions read during such a
        // change are not tracked.
        if (state.didStructureChange()) {
            return;
        }
        super.onDrawOver(c, parent, state);
        updateVisibleRange(parent);
    }

}
