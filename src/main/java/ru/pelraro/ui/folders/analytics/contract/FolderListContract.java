package ru.pelraro.ui.folders.analytics.contract;

import java.util.List;

import ru.pelraro.logic.content.BaseFolder;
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

    interface View {
        void onFoldersLoaded(List<? extends FolderListItem> folderListItems);

        void onFolderUpdated(long id);
    }

    /**
     * The folder list of the main screen: also answers how many rows it shows and selects a
     * folder.
     */
    interface View2 extends View {
        int getFolderCount();

        void selectFolder(BaseFolder folder);
    }

    void onRelease();

    void onFolderSelected(long adapterPosition);
}
