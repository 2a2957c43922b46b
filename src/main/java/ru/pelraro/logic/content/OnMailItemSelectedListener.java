package ru.pelraro.logic.content;

/**
 * Told when the number of selected mail items changes and when edit mode is shown or hidden.
 */
public interface OnMailItemSelectedListener {

    void onSelectionChanged(int prevSelected, int curSelected, SelectionChangedReason reason,
                            boolean ignoreActiveMode);

    /**
     * Lists and screens that show no edit mode of their own leave this out.
     */
    default void onEditModeChanged(boolean show) {
    }

    /**
     * The selection changed as a whole (select all switched on or off); a screen that shows the
     * selection redraws it. Lists without such a screen leave this out.
     */
    default void refreshSelection(boolean animate) {
    }

    enum SelectionChangedReason {
        UNKNOWN,
        ITEM_CLICK,
        LONG_ITEM_CLICK,
        AVATAR_CLICK,
        SELECT_UNSELECT_ALL
    }
}
