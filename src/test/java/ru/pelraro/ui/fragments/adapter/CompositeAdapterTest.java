/*
 * Checks how CompositeAdapter joins child RecyclerView adapters through a PositionConverter. The
 * item count is the sum of the children. View types and ids are shifted by the child's index so
 * that children stay apart. Each holder learns its type offset when it is created and its local
 * position when it is bound. Holder records those two calls, Child gives a fixed count, type and
 * ids, and Split routes each position to a child.
 */
package ru.pelraro.ui.fragments.adapter;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CompositeAdapterTest {

    static class Holder extends RecyclerView.ViewHolder implements PositionAware {
        /**
         * Both fields start at -1 so the test can tell whether the adapter called setPosition and
         * setOffset.
         */
        int position = -1;
        int offset = -1;

        Holder() {
            super(new View(RuntimeEnvironment.getApplication()));
        }

        public void setPosition(int position) {
            this.position = position;
        }

        public void setOffset(int offset) {
            this.offset = offset;
        }
    }

    static class Child extends RecyclerView.Adapter<Holder> {
        final int count;
        final int type;

        Child(int count, int type) {
            this.count = count;
            this.type = type;
        }

        public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new Holder();
        }

        public void onBindViewHolder(Holder holder, int position) {
        }

        public int getItemCount() {
            return count;
        }

        public int getItemViewType(int position) {
            return type;
        }

        public long getItemId(int position) {
            // Ids start at 100 so that a local id differs from its position, which shows the local
            // id surviving the encoding.
            return 100 + position;
        }
    }

    /** The first two positions belong to the first child, the rest to the second. */
    static class Split implements PositionConverter {
        public PositionInfo getPositionInfo(int position) {
            // The first argument is the local position and the second the adapter index, so
            // position 4 becomes local 2 in child 1.
            return position < 2 ? new PositionInfo<>(position, 0, position) : new PositionInfo<>(position - 2, 1, position);
        }

        public void registerObserver(RecyclerView.AdapterDataObserver observer) {
        }

        public void unregisterObserver(RecyclerView.AdapterDataObserver observer) {
        }

        public void release() {
        }
    }

    @Test
    public void childTypesAndIdsAreOffsetByTheirAdapterIndex() {
        CompositeAdapter<Void> adapter = new CompositeAdapter<Void>(new Split(), new Child(2, 5), new Child(3, 7)) {
        };

        // Two items from the first child plus three from the second.
        assertEquals(5, adapter.getItemCount());
        assertEquals(5, adapter.getItemViewType(1));
        // Position 3 falls in child 1. Its type 7 is raised by 10000 per index, giving 10007,
        // while child 0's type 5 stays as it is.
        assertEquals(10007, adapter.getItemViewType(3));
        // The adapter index 1 sits in the upper 32 bits. The child's id 101 (local position 1 plus
        // 100) sits in the lower bits.
        assertEquals((1L << 32) + 101, adapter.getItemId(3));
        // toLocalItemId drops the index bits and gives back 101.
        assertEquals(101, CompositeAdapter.toLocalItemId(adapter.getItemId(3)));

        // The shifted type 10007 leads to child 1, and the holder is told the 10000 offset that
        // was added.
        Holder holder = (Holder) adapter.onCreateViewHolder(null, 10007);
        assertEquals(10000, holder.offset);
        // Global position 4 maps to local position 2 in child 1.
        adapter.onBindViewHolder(holder, 4);
        assertEquals(2, holder.position);
    }
}
