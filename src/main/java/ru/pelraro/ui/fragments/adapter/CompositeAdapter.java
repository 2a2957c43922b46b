/*
 * Merges several child adapters into one RecyclerView adapter. A PositionConverter maps each
 * overall position to a child index and a local position, and it also holds the data observers, so
 * change events flow through it. View types and item ids are given per-child offsets so that each
 * can be traced back to its child. Each child's holders must implement PositionAware: they receive
 * their view-type offset at creation and their local position at bind.
 */
package ru.pelraro.ui.fragments.adapter;

import android.content.Context;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import ru.pelraro.util.crashreport.AnalyticsEventBuilder;
import ru.pelraro.util.crashreport.AnalyticsParams;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

@LogConfig(logLevel = Level.D, logTag = "AbstractCompositeAdapter")
public abstract class CompositeAdapter<S> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Each child gets its own block of 10000 view types, so a child's own types have to stay below
     * 10000.
     */
    private static final int DELTA = 10000;
    private static final Log log = Log.getLog(CompositeAdapter.class);
    private final PositionConverter positionConverter;
    private final S state;
    private final List<RecyclerView.Adapter<? extends PositionAware>> adapters = new ArrayList<>();

    @SafeVarargs
    public CompositeAdapter(PositionConverter positionConverter, RecyclerView.Adapter<? extends PositionAware>... adapters) {
        this(positionConverter, null, adapters);
    }

    @SafeVarargs
    protected CompositeAdapter(PositionConverter positionConverter, S state, RecyclerView.Adapter<? extends PositionAware>... adapters) {
        this.positionConverter = positionConverter;
        this.state = state;
        addAdapters(adapters);
    }

    /**
     * Returns the first index whose block holds viewType, and 0 if none does. For 20003, index 0
     * gives 20003 and index 1 gives 10003, both not below 10000, while index 2 gives 3, so the
     * result is 2.
     */
    private int getAdapterIndex(final int viewType) {
        int result = 0;
        for (int index = 0; index < getAdapters().size(); index++) {
            if (viewType - index * DELTA < DELTA) {
                result = index;
                break;
            }
        }
        return result;
    }

    /**
     * Keeps the low 31 bits of an id from getItemId, removing the child index held in the upper
     * bits.
     */
    public static long toLocalItemId(long combinedId) {
        return combinedId & 0x7fffffffL;
    }

    public final void addAdapters(RecyclerView.Adapter<? extends PositionAware>... adapters) {
        this.adapters.addAll(Arrays.asList(adapters));
    }

    protected <T extends RecyclerView.ViewHolder> void bindChild(RecyclerView.Adapter<?> adapter, T viewHolder, int position) {
        ((PositionAware) viewHolder).setPosition(position);
        ((RecyclerView.Adapter) adapter).onBindViewHolder(viewHolder, position);
    }

    public S getState() {
        return state;
    }

    protected PositionConverter getPositionConverter() {
        return positionConverter;
    }

    protected List<RecyclerView.Adapter<? extends PositionAware>> getAdapters() {
        return adapters;
    }

    /**
     * Lets go of the merged adapters when the list is done with them.
     */
    public void release() {
        adapters.clear();
        // The converter is invalidated so it does not keep mapping positions into the removed
        // children.
        invalidatePositions();
    }

    public void invalidatePositions() {
        getPositionConverter().invalidate();
    }

    @Override
    public int getItemCount() {
        int count = 0;
        for (RecyclerView.Adapter<? extends PositionAware> adapter : getAdapters()) {
            count += adapter.getItemCount();
        }
        return count;
    }

    @Override
    public long getItemId(int position) {
        PositionInfo positionInfo = getPositionConverter().getPositionInfo(position);
        final int adapterIndex = positionInfo.getAdapterIndex();
        int localPosition = positionInfo.getLocalPosition();
        long anotherAdapterId = getItemIdOffset(adapterIndex);
        try {
            // The child index goes in the upper 32 bits. Child 1 with local id 5 gives 4294967301,
            // and toLocalItemId turns that back into 5.
            return anotherAdapterId + getAdapters().get(adapterIndex).getItemId(localPosition);
        } catch (IndexOutOfBoundsException e) {
            final Context context = getAppContext();
            // getAppContext returns null unless a subclass overrides it, and then nothing is
            // reported.
            if (context != null) {
                final AnalyticsEventBuilder builder = AnalyticsEventBuilder.create(context.getApplicationContext(), "CompositeAdapterIndexOutOfBounds");
                builder.report("IndexOutOfBoundsException while getting item id",
                        AnalyticsParams.of(AnalyticsParams.param("Absolute position: " + position),
                                AnalyticsParams.param("Relative position: " + localPosition),
                                AnalyticsParams.param("Item count: " + getAdapters().get(adapterIndex).getItemCount()),
                                AnalyticsParams.param("Position converter state: " + getPositionConverter()),
                                AnalyticsParams.contextInfo(context)));
            }
            // Falls back to the first child's first id so the list keeps working. This fails in
            // turn if the first child is empty.
            return getAdapters().get(0).getItemId(0);
        }
    }

    @Override
    public int getItemViewType(int position) {
        PositionInfo positionInfo = getPositionConverter().getPositionInfo(position);
        RecyclerView.Adapter<? extends PositionAware> adapter = getAdapters().get(positionInfo.getAdapterIndex());
        final int offset = DELTA * positionInfo.getAdapterIndex();
        int localPosition = positionInfo.getLocalPosition();
        try {
            // The child's type is shifted into the child's block, so child 1 with type 3 gives
            // 10003.
            return offset + adapter.getItemViewType(localPosition);
        } catch (IndexOutOfBoundsException e) {
            final Context context = getAppContext();
            if (context != null) {
                final AnalyticsEventBuilder builder = AnalyticsEventBuilder.create(context.getApplicationContext(), "CompositeAdapterIndexOutOfBounds");
                builder.report("IndexOutOfBoundsException while getting item view type",
                        AnalyticsParams.of(AnalyticsParams.param("Absolute position: " + position),
                                AnalyticsParams.param("Relative position: " + localPosition),
                                AnalyticsParams.param("Item count: " + adapter.getItemCount()),
                                AnalyticsParams.param("Position converter state: " + getPositionConverter()),
                                AnalyticsParams.contextInfo(context)));
            }
            return offset + adapter.getItemViewType(0);
        }
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        for (RecyclerView.Adapter<? extends PositionAware> adapter : adapters) {
            adapter.onAttachedToRecyclerView(recyclerView);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        PositionInfo positionInfo = getPositionConverter().getPositionInfo(position);
        int adapterIndex = positionInfo.getAdapterIndex();
        int localPosition = positionInfo.getLocalPosition();
        bindChild(getAdapters().get(adapterIndex), holder, localPosition);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        int adapterIndex = getAdapterIndex(viewType);
        int offset = adapterIndex * DELTA;
        // The child sees its own view type, without the offset. The offset is stored on the
        // holder, which must be PositionAware.
        final RecyclerView.ViewHolder holder = getAdapters().get(adapterIndex).onCreateViewHolder(parent, viewType - offset);
        final PositionAware positionAware = (PositionAware) holder;
        positionAware.setOffset(offset);
        return holder;
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        for (RecyclerView.Adapter<? extends PositionAware> adapter : adapters) {
            adapter.onDetachedFromRecyclerView(recyclerView);
        }
    }

    @Override
    public void registerAdapterDataObserver(RecyclerView.AdapterDataObserver observer) {
        // Observers are registered with the converter and not the base class, so change events
        // reach the RecyclerView through the converter and not through this adapter's own notify
        // methods.
        getPositionConverter().registerObserver(observer);
    }

    @Override
    public void unregisterAdapterDataObserver(RecyclerView.AdapterDataObserver observer) {
        getPositionConverter().unregisterObserver(observer);
    }

    private long getItemIdOffset(final int adapterIndex) {
        return (long) adapterIndex << 32;
    }

    protected Context getAppContext(){
        return null;
    }
}
