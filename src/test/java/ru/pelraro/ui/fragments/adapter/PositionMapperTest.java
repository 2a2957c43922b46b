/*
 * Checks PositionMapper, which merges a letters adapter with inserted rows into one list of
 * adapter-index and local-position pairs. mapper puts letters at index 0, banners at index 1
 * placed by BannerInjectionSequence, and meta threads at index 2 placed by MetaThreadsSequence.
 * layout prints each global position as index:local. The PositionLookup passed in changes the
 * result, and a change in a child adapter reaches the mapper's observers.
 */
package ru.pelraro.ui.fragments.adapter;

import static org.junit.Assert.assertEquals;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PositionMapperTest {

    private static class Rows extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        /**
         * count can be changed so a test can grow the adapter and then notify.
         */
        int count;

        Rows(int count) {
            this.count = count;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            throw new UnsupportedOperationException();
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        }

        @Override
        public int getItemCount() {
            return count;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }
    }

    private static PositionMapper mapper(Rows letters, Rows banners, Rows metaThreads, PositionLookup lookup) {
        PositionMapper mapper = new PositionMapper(new PositionMapperBase.AdapterIdProvider(letters), lookup);
        mapper.insertAdapter(1, new PositionMapperBase.AdapterIdProvider(banners), new BannerInjectionSequence(2, 3, 4));
        mapper.insertAdapter(2, new PositionMapperBase.AdapterIdProvider(metaThreads), new MetaThreadsSequence());
        // rebuild runs after both inserts, so the layout is built with all three adapters known.
        mapper.rebuild();
        return mapper;
    }

    private static String layout(PositionMapper mapper) {
        StringBuilder result = new StringBuilder();
        for (int i = 0; i < mapper.getCount(); i++) {
            PositionInfo info = mapper.getPositionInfo(i);
            result.append(info.getAdapterIndex()).append(':').append(info.getLocalPosition()).append(' ');
        }
        return result.toString().trim();
    }

    @Test
    public void bannersStandAmongTheLettersAfterTheMetaThreads() {
        PositionMapper mapper = mapper(new Rows(8), new Rows(3), new Rows(1), new RangeTracker());

        // Meta thread on top; banners at 2, 6 and 10 (interval 3); the third stands past the end.
        assertEquals("2:0 0:0 1:0 0:1 0:2 0:3 1:1 0:4 0:5 0:6 1:2 0:7", layout(mapper));
        assertEquals(6, mapper.getItemKind(1));
        // Range 0 to 6 covers the banners at 2 and 6. Their ids are local positions 0 and 1, so
        // position 6 counts as inside the range.
        assertEquals(Arrays.asList(0, 1), mapper.getIdsInRange(0, 6));
    }

    @Test
    public void noBannersBelowTheLettersMinimumNorInTheOutbox() {
        // Three letters are too few for any banner, so only the meta thread row is added.
        assertEquals("2:0 0:0 0:1 0:2", layout(mapper(new Rows(3), new Rows(2), new Rows(1), new RangeTracker())));
        // With OutboxRangeTracker no banner is placed among the eight letters, and the first row
        // reports kind -1.
        PositionMapper outbox = mapper(new Rows(8), new Rows(2), new Rows(0), new OutboxRangeTracker());
        assertEquals(8, outbox.getCount());
        assertEquals(-1, outbox.getItemKind(0));
    }

    @Test
    public void aChildChangeReachesTheListAndMovesTheBanners() {
        Rows letters = new Rows(1);
        // One letter is below the minimum, so the single banner is not placed at first.
        PositionMapper mapper = mapper(letters, new Rows(1), new Rows(0), new RangeTracker());
        final int[] changes = {0};
        mapper.registerObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                changes[0]++;
            }
        });
        assertEquals("0:0", layout(mapper));

        letters.count = 5;
        // Changing the child and notifying must reach the mapper's observer exactly once and
        // trigger a new layout.
        letters.notifyDataSetChanged();

        assertEquals(1, changes[0]);
        // With five letters the banner lands at global position 2, after two letters, since there
        // is no meta thread row.
        assertEquals("0:0 0:1 1:0 0:2 0:3 0:4", layout(mapper));
    }
}
