package ru.pelraro.filemanager;

import android.view.View;

/**
 * The files picked in a browser, and its "pick all" control. Changes made between
 * beginSelectionUpdate and updateSelectionState are shown once, at the end.
 */
public interface MailItemsLoader<T> {

    boolean isSelected(T item);

    void setSelected(T item, boolean selected);

    void beginSelectionUpdate();

    /**
     * Ends an update and shows the current picks.
     */
    void updateSelectionState();

    void setSelectAllClickListener(View.OnClickListener listener);

    void setSelectAllEnabled(boolean enabled);
}
