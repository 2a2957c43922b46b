package ru.pelraro.ui.fragments.adapter;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Maps a position of a composite list to the child adapter that holds it and the position inside
 * that adapter, and carries the composite's data observers to where its data changes.
 */
public interface PositionConverter {

    PositionInfo getPositionInfo(int position) throws IndexOutOfBoundsException;

    void registerObserver(RecyclerView.AdapterDataObserver observer);

    void unregisterObserver(RecyclerView.AdapterDataObserver observer);

    void release();

    /**
     * Drops positions worked out so far; a converter that works each one out on the call keeps
     * nothing to drop.
     */
    default void invalidate() {
    }
}
