/*
 * Declares what a list needs to handle item selection. It covers checking and changing an item's
 * selected state with an animation flag and a reason, counting selected items, and queries by id,
 * by folder and for selection mode.
 */
package ru.pelraro.ui.fragments.adapter.items;

import ru.pelraro.logic.content.OnMailItemSelectedListener;
import ru.pelraro.logic.content.SelectableItem;

public interface SelectionController<V extends SelectableItem<?>> {
    boolean isItemSelected(V item);
    void setItemSelected(V item, boolean selected, boolean animated, OnMailItemSelectedListener.SelectionChangedReason reason);
    boolean isSelectionEnabled();
    int getSelectedCount();
    boolean containsId(String id);
    boolean isSelectionMode();
    boolean isFolderSelected(String folder);
}
