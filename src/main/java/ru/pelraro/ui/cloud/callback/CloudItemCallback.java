/*
 * Callback for selecting a CloudInfo item, with a nested listener for opening, checking, clearing
 * the selection and refreshing the list.
 */
package ru.pelraro.ui.cloud.callback;

import ru.pelraro.logic.content.CloudInfo;

public interface CloudItemCallback {
    void onItemSelected(CloudInfo item);

    interface CloudItemListener {
        void onItemOpened(CloudInfo item);

        void onItemChecked(CloudInfo item, boolean shouldUpdate);
        void onSelectionCleared();

        void onListRefreshed();
    }

}
