package ru.pelraro.ui.fragments.adapter;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * The positions of a composite list: the base adapter's items (adapter 0) in their order, with the
 * items of each inserted adapter placed at the indices its position sequence gives. An inserted
 * item goes in as soon as the list reaches its index; items whose index lies past the end of the
 * list are left out. The adapter id is the adapter's index in the composite. Any change of a
 * child adapter works the positions out anew and is passed on to the composite's observers as a
 * whole change.
 */
public abstract class PositionMapperBase implements PositionConverter {

    /**
     * Gives each item of one adapter its key, which the list position carries as its data.
     */
    public abstract static class IdProvider<H, K extends Comparable> {
        private final RecyclerView.Adapter adapter;

        public IdProvider(RecyclerView.Adapter adapter) {
            this.adapter = adapter;
        }

        public RecyclerView.Adapter getAdapter() {
            return adapter;
        }

        public abstract K getKey(int position);
    }

    /**
     * Keys an adapter's items by their item ids.
     */
    public static class AdapterIdProvider extends IdProvider<PositionAware, Long> {

        public AdapterIdProvider(RecyclerView.Adapter adapter) {
            super(adapter);
        }

        @Override
        public Long getKey(int position) {
            return getAdapter().getItemId(position);
        }
    }

    private static final class Entry {
        final IdProvider idProvider;
        final ArithmeticPositionSequence sequence;

        Entry(IdProvider idProvider, ArithmeticPositionSequence sequence) {
            this.idProvider = idProvider;
            this.sequence = sequence;
        }
    }

    private final IdProvider baseProvider;
    private final PositionLookup positionLookup;
    private final TreeMap<Integer, Entry> inserted = new TreeMap<>();
    private final List<RecyclerView.AdapterDataObserver> observers = new ArrayList<>();
    private final List<RecyclerView.Adapter> observedAdapters = new ArrayList<>();
    private final RecyclerView.AdapterDataObserver childObserver = new RecyclerView.AdapterDataObserver() {
        @Override
        public void onChanged() {
            onChildChanged();
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount) {
            onChildChanged();
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            onChildChanged();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            onChildChanged();
        }

        @Override
        public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
            onChildChanged();
        }
    };
    /**
     * Adapter id and local position of each list position, packed as id << 32 | local; null until
     * worked out.
     */
    private long[] positions;

    protected PositionMapperBase(IdProvider baseProvider, PositionLookup positionLookup) {
        this.baseProvider = baseProvider;
        this.positionLookup = positionLookup;
    }

    /**
     * Places the adapter's items at the sequence's indices, replacing an adapter of the same id.
     */
    public void insertAdapter(int adapterId, IdProvider idProvider, ArithmeticPositionSequence sequence) {
        inserted.put(adapterId, new Entry(idProvider, sequence));
        if (!observers.isEmpty()) {
            observe(idProvider.getAdapter());
        }
        invalidate();
    }

    private IdProvider providerOf(int adapterId) {
        if (adapterId == 0) {
            return baseProvider;
        }
        Entry entry = inserted.get(adapterId);
        return entry == null ? null : entry.idProvider;
    }

    private void observe(RecyclerView.Adapter adapter) {
        if (adapter != null && !observedAdapters.contains(adapter)) {
            observedAdapters.add(adapter);
            adapter.registerAdapterDataObserver(childObserver);
        }
    }

    private void onChildChanged() {
        invalidate();
        for (RecyclerView.AdapterDataObserver observer : new ArrayList<>(observers)) {
            observer.onChanged();
        }
    }

    @Override
    public void registerObserver(RecyclerView.AdapterDataObserver observer) {
        observers.add(observer);
        observe(baseProvider.getAdapter());
        for (Entry entry : inserted.values()) {
            observe(entry.idProvider.getAdapter());
        }
    }

    @Override
    public void unregisterObserver(RecyclerView.AdapterDataObserver observer) {
        observers.remove(observer);
        if (observers.isEmpty()) {
            for (RecyclerView.Adapter adapter : observedAdapters) {
                adapter.unregisterAdapterDataObserver(childObserver);
            }
            observedAdapters.clear();
        }
    }

    @Override
    public void release() {
        observers.clear();
        for (RecyclerView.Adapter adapter : observedAdapters) {
            adapter.unregisterAdapterDataObserver(childObserver);
        }
        observedAdapters.clear();
        invalidate();
    }

    @Override
    public void invalidate() {
        positions = null;
    }

    /**
     * The base items in order, each inserted item at the first free position from its index on
     * (lower adapter ids first at the same index).
     */
    protected long[] getPositions() {
        if (positions != null) {
            return positions;
        }
        int baseCount = baseProvider.getAdapter() == null ? 0 : baseProvider.getAdapter().getItemCount();
        List<int[]> pending = new ArrayList<>();
        for (Map.Entry<Integer, Entry> e : inserted.entrySet()) {
            RecyclerView.Adapter adapter = e.getValue().idProvider.getAdapter();
            if (adapter == null || !positionLookup.isPlaceable(e.getKey(), e.getValue().sequence, baseCount)) {
                continue;
            }
            List<Integer> indices = e.getValue().sequence.getSpanIndices(adapter);
            for (int local = 0; local < indices.size() && local < adapter.getItemCount(); local++) {
                pending.add(new int[]{indices.get(local), e.getKey(), local});
            }
        }
        pending.sort((a, b) -> a[0] != b[0] ? Integer.compare(a[0], b[0]) : Integer.compare(a[1], b[1]));
        List<Long> result = new ArrayList<>();
        int next = 0;
        int base = 0;
        while (true) {
            int position = result.size();
            if (next < pending.size() && pending.get(next)[0] <= position) {
                int[] item = pending.get(next++);
                result.add(((long) item[1] << 32) | item[2]);
            } else if (base < baseCount) {
                result.add((long) base++);
            } else {
                break;
            }
        }
        positions = new long[result.size()];
        for (int i = 0; i < positions.length; i++) {
            positions[i] = result.get(i);
        }
        return positions;
    }

    public int getCount() {
        return getPositions().length;
    }

    @Override
    @SuppressWarnings("unchecked")
    public PositionInfo getPositionInfo(int position) throws IndexOutOfBoundsException {
        long[] all = getPositions();
        if (position < 0 || position >= all.length) {
            throw new IndexOutOfBoundsException("position " + position + " of " + all.length);
        }
        int adapterId = (int) (all[position] >>> 32);
        int local = (int) all[position];
        return new PositionInfo(local, adapterId, providerOf(adapterId).getKey(local));
    }

    /**
     * The list positions of the given adapter's items, by their local position (-1: not shown).
     */
    protected int[] getListPositions(int adapterId) {
        IdProvider provider = providerOf(adapterId);
        int count = provider == null || provider.getAdapter() == null ? 0 : provider.getAdapter().getItemCount();
        int[] result = new int[count];
        java.util.Arrays.fill(result, -1);
        long[] all = getPositions();
        for (int i = 0; i < all.length; i++) {
            if ((int) (all[i] >>> 32) == adapterId && (int) all[i] < count) {
                result[(int) all[i]] = i;
            }
        }
        return result;
    }

    @Override
    public String toString() {
        return "PositionMapper{count=" + getCount() + ", inserted=" + inserted.keySet() + "}";
    }
}
