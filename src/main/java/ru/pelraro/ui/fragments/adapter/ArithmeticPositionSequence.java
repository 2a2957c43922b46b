/*
 * Abstract grid layout delegate whose span indices form an arithmetic sequence, one index per
 * adapter item. The sequence starts at start and advances by step plus one. It always reports
 * itself disabled, and it treats two items as related only when the first position is zero.
 */
package ru.pelraro.ui.fragments.adapter;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public abstract class ArithmeticPositionSequence implements GridLayoutDelegate {
    private int start;
    private int step;
    private int count;

    public ArithmeticPositionSequence(int start, int step) {
        this(start, step, 0);
    }

    public ArithmeticPositionSequence(int start, int step, int count) {
        this.start = start;
        this.step = step;
        this.count = count;
    }

    @Override
    public boolean areItemsRelated(int first, int second) {
        // Relatedness depends only on the first position; the second is ignored.
        return first == 0;
    }

    @Override
    public boolean isEnabled() {
        return false;
    }

    @Override
    public List<Integer> getSpanIndices(RecyclerView.Adapter<? extends PositionAware> adapter) {
        ArrayList<Integer> spanIndices = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            // With start 2 and step 3 the stride is 4, so items 0, 1 and 2 get indices 2, 6 and
            // 10.
            spanIndices.add(start + i * (step + 1));
        }
        return spanIndices;
    }

    @Override
    public int getSpanCount() {
        return count;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (!(obj instanceof ArithmeticPositionSequence)) {
            return false;
        }
        ArithmeticPositionSequence r = (ArithmeticPositionSequence) obj;
        // count is not compared, so sequences that differ only in count are equal; hashCode
        // likewise uses only start and step.
        return start == r.start && step == r.step;
    }

    @Override
    public int hashCode() {
        int res = 17;
        res = res * 31 + start;
        res = res * 31 + step;
        return res;
    }
}
