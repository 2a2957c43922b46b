package ru.pelraro.ui.fragments.adapter;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * Adapter which implements this interface can provide grid semantics to items it has.
 */
public interface GridLayoutDelegate {

    /**
     * Used to get number of columns in the grid
     */
    int getSpanCount();

    /**
     * @param adapter Adapter which responds for rendering
     * @return List containing the span index of each item rendered by adapter
     */
    List<Integer> getSpanIndices(RecyclerView.Adapter<? extends PositionAware> adapter);

    /**
     * Return information about this adapter property which specifies if it has headers
     *
     * @return True is it has headers, false otherwise
     */
    boolean hasHeader();

    /**
     * @param position1 The position of the first item to be checked
     * @param position2 The position of the second item to be checked
     * @return True if the items at the given positions are related in the grid
     */
    boolean areItemsRelated(int position1, int position2);

    /**
     * This method is helping to determine whether grid behaviour is enabled or not
     *
     * @return True is grid layout behaviour enabled and false otherwise
     */
    boolean isEnabled();
}
