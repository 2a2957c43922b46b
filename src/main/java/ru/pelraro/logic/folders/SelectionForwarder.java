/*
 * Stands between the adapters and the real selection listener. It replaces each selection change
 * with the summed count of all countables and the sum from the previous report. The other
 * callbacks pass through unchanged.
 */
package ru.pelraro.logic.folders;

import java.util.Collections;
import java.util.List;

import ru.pelraro.logic.content.OnMailItemSelectedListener;

public class SelectionForwarder implements OnMailItemSelectedListener {

    private final OnMailItemSelectedListener listener;
    /**
     * The previous summed count starts at 0, so the first change is reported from 0.
     */
    private int lastTotal = 0;
    private List<Countable> countables = Collections.emptyList();

    public SelectionForwarder(OnMailItemSelectedListener listener) {
        this.listener = listener;
    }

    /**
     * Returns 0 until setCountables is called, because the default list is empty.
     */
    private int sumCounts() {
        int sum = 0;
        for (Countable countable : countables) {
            sum += countable.getItemCount2();
        }
        return sum;
    }

    // Reports the combined count of all countables instead of the per-adapter values.
    @Override
    public void onSelectionChanged(int prevSelected, int curSelected, SelectionChangedReason reason,
                                   boolean ignoreActiveMode) {
        // If the countables return 2 and 1, the listener receives lastTotal and 3, whatever the
        // adapter passed in.
        int total = sumCounts();
        listener.onSelectionChanged(lastTotal, total, reason, ignoreActiveMode);
        lastTotal = total;
    }

    @Override
    public void onEditModeChanged(boolean show) {
        listener.onEditModeChanged(show);
    }

    @Override
    public void refreshSelection(boolean animate) {
        listener.refreshSelection(animate);
    }

    public void setCountables(List<Countable> countables) {
        this.countables = countables;
    }
}
