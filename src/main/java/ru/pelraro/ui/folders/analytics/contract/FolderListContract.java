package ru.pelraro.ui.folders.analytics.contract;

import java.util.List;

import ru.pelraro.logic.content.FolderListItem;

public interface FolderListContract {

    /**
     * FolderAnalyticsTracker implements these callbacks to send folder analytics events.
     */
    interface MetaThreadListener {
        void onFolderClick(Long id);

        void onMetaFoldersVisible();

        void onMetaThreadFolderSelected(long folderId);
    }

    interface FolderListView {
        void onFoldersLoaded(List<? extends FolderListItem> folderListItems);

        void onFolderUpdated(long id);
    }

    void onRefresh();

    void onFolderSelected(long adapterPosition);
}
