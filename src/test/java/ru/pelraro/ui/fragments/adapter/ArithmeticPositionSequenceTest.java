/*
 * Tests ArithmeticPositionSequence through an anonymous subclass that reports no header. adapterOf
 * supplies an adapter with a fixed item count whose holders implement PositionAware with no-op
 * setters, so only the sequence's own arithmetic and equality are checked.
 */
package ru.pelraro.ui.fragments.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ArithmeticPositionSequenceTest {

    /**
     * Holder meets the PositionAware type the sequence works with but ignores the offset and
     * position it is given.
     */
    private static class Holder extends RecyclerView.ViewHolder implements PositionAware {
        Holder(View view) {
            super(view);
        }

        @Override
        public void setOffset(int offset) {
        }

        @Override
        public void setPosition(int position) {
        }
    }

    private static RecyclerView.Adapter<Holder> adapterOf(int count) {
        return new RecyclerView.Adapter<Holder>() {
            @Override
            public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
                return new Holder(new View(parent.getContext()));
            }

            @Override
            public void onBindViewHolder(Holder holder, int position) {
            }

            @Override
            public int getItemCount() {
                return count;
            }
        };
    }

    /**
     * Fixes hasHeader to false so the index checks do not depend on any header.
     */
    private static ArithmeticPositionSequence sequence(int start, int step, int count) {
        return new ArithmeticPositionSequence(start, step, count) {
            @Override
            public boolean hasHeader() {
                return false;
            }
        };
    }

    @Test
    public void spanIndicesAreSpacedStepPlusOneApart() {
        // Starting at 1 with step 2, each index is the previous plus step + 1: 1, then 1 + 3 = 4,
        // then 4 + 3 = 7, one per adapter item; an empty adapter gives an empty list.
        assertEquals(List.of(1, 4, 7), sequence(1, 2, 0).getSpanIndices(adapterOf(3)));
        assertEquals(List.of(), sequence(1, 2, 0).getSpanIndices(adapterOf(0)));
    }

    @Test
    public void onlyTheFirstItemIsRelatedAndGridIsDisabled() {
        // The count argument is reported as the span count, while the sequence itself reports it
        // is not enabled.
        ArithmeticPositionSequence sequence = sequence(0, 1, 4);
        assertEquals(4, sequence.getSpanCount());
        assertFalse(sequence.isEnabled());
        // Only a first argument of 0 counts as related: (0, 5) is related and (1, 0) is not.
        assertFalse(sequence.areItemsRelated(1, 0));
        assertEquals(true, sequence.areItemsRelated(0, 5));
    }

    @Test
    public void equalityIgnoresCount() {
        // Sequences with the same start and step are equal even with different counts, but a
        // different step makes them unequal.
        assertEquals(sequence(1, 2, 3), sequence(1, 2, 9));
        assertNotEquals(sequence(1, 2, 3), sequence(1, 3, 3));
    }
}
