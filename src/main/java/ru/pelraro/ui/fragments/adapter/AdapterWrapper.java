/*
 * Passes a RecyclerView's every count, id, view type, holder creation, bind and lifecycle call
 * straight to the composite adapter, so the wrapper keeps no state beyond that one reference.
 * Observers are registered on both the wrapper and the composite, so the composite's own change
 * notifications reach the list directly.
 */
package ru.pelraro.ui.fragments.adapter;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * The adapter a letter list's view shows: the list's whole pipeline (letters with the banners and
 * plates merged in), handed to the view as one adapter; the letters' own adapter stays reachable
 * through the controller.
 */
public class AdapterWrapper<A extends BaseMailMessagesAdapter<?, ?>> extends RecyclerView.Adapter<RecyclerView.ViewHolder>
        implements DelegatingAdapter {

    private final CompositeAdapter<?> compositeAdapter;

    public AdapterWrapper(Context context, CompositeAdapter<?> compositeAdapter, A mailsAdapter) {
        this.compositeAdapter = compositeAdapter;
        // The flag is copied once, here, while no observer is registered yet, because RecyclerView
        // rejects a change of this flag once observers exist. A later change on the composite is
        // not followed.
        setHasStableIds(compositeAdapter.hasStableIds());
    }

    public CompositeAdapter<?> getCompositeAdapter() {
        return compositeAdapter;
    }

    /**
     * This returns the same object as getCompositeAdapter and getDelegate: three names for one
     * reference.
     */
    public RecyclerView.Adapter<RecyclerView.ViewHolder> getWrappedAdapter() {
        return compositeAdapter;
    }

    @Override
    public RecyclerView.Adapter<?> getDelegate() {
        return compositeAdapter;
    }

    @Override
    public int getItemCount() {
        // Positions and ids are the composite's own, so a position the list passes here indexes
        // into the composite without any translation.
        return compositeAdapter.getItemCount();
    }

    @Override
    public long getItemId(int position) {
        return compositeAdapter.getItemId(position);
    }

    @Override
    public int getItemViewType(int position) {
        return compositeAdapter.getItemViewType(position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return compositeAdapter.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        compositeAdapter.onBindViewHolder(holder, position);
    }

    @Override
    public void onViewRecycled(@NonNull RecyclerView.ViewHolder holder) {
        compositeAdapter.onViewRecycled(holder);
    }

    @Override
    public void onViewAttachedToWindow(@NonNull RecyclerView.ViewHolder holder) {
        compositeAdapter.onViewAttachedToWindow(holder);
    }

    @Override
    public void onViewDetachedFromWindow(@NonNull RecyclerView.ViewHolder holder) {
        compositeAdapter.onViewDetachedFromWindow(holder);
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        compositeAdapter.onAttachedToRecyclerView(recyclerView);
    }

    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        compositeAdapter.onDetachedFromRecyclerView(recyclerView);
    }

    /**
     * The pipeline's changes are this adapter's changes.
     */
    @Override
    public void registerAdapterDataObserver(@NonNull RecyclerView.AdapterDataObserver observer) {
        // The observer is registered on the wrapper too, so the wrapper's own notifications and
        // its hasObservers checks see it. The composite's registration delivers the composite's
        // changes, such as an inserted banner, straight to the list.
        super.registerAdapterDataObserver(observer);
        compositeAdapter.registerAdapterDataObserver(observer);
    }

    @Override
    public void unregisterAdapterDataObserver(@NonNull RecyclerView.AdapterDataObserver observer) {
        // This must mirror the registration on both sides, or the composite would keep notifying a
        // list that has dropped this adapter.
        super.unregisterAdapterDataObserver(observer);
        compositeAdapter.unregisterAdapterDataObserver(observer);
    }
}
