/*
 * Checks that the forwarder replaces the selection numbers it receives with totals summed over its
 * countables. It passes the reason, the flag and edit-mode changes through unchanged.
 */
package ru.pelraro.logic.folders;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

import ru.pelraro.logic.content.OnMailItemSelectedListener;

public class SelectionForwarderTest {

    /**
     * Each listener call is logged as one string, so the whole call sequence compares at once.
     */
    private final List<String> calls = new ArrayList<>();

    private final OnMailItemSelectedListener listener = new OnMailItemSelectedListener() {
        @Override
        public void onSelectionChanged(int prevSelected, int curSelected, SelectionChangedReason reason,
                                       boolean ignoreActiveMode) {
            calls.add(prevSelected + "->" + curSelected + " " + reason + " " + ignoreActiveMode);
        }

        @Override
        public void onEditModeChanged(boolean show) {
            calls.add("edit " + show);
        }
    };

    @Test
    public void reportsTotalsAcrossCountables() {
        SelectionForwarder forwarder = new SelectionForwarder(listener);
        // No countables are set yet, so both totals are reported as 0, whatever numbers are
        // passed.
        forwarder.onSelectionChanged(0, 1, OnMailItemSelectedListener.SelectionChangedReason.ITEM_CLICK, false);

        int[] counts = {2, 3};
        forwarder.setCountables(Arrays.<Countable>asList(() -> counts[0], () -> counts[1]));
        // Counts 2 and 3 give a current total of 5. The previous value is 0, the last total
        // reported, not the 1 passed in.
        forwarder.onSelectionChanged(1, 2, OnMailItemSelectedListener.SelectionChangedReason.ITEM_CLICK, false);
        // With the first count at 0 the next total is 3, and the previous value is the 5 reported
        // before.
        counts[0] = 0;
        forwarder.onSelectionChanged(2, 0, OnMailItemSelectedListener.SelectionChangedReason.UNKNOWN, true);
        forwarder.onEditModeChanged(true);

        assertEquals(Arrays.asList("0->0 ITEM_CLICK false", "0->5 ITEM_CLICK false", "5->3 UNKNOWN true",
                "edit true"), calls);
    }
}
