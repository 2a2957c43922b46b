/*
 * Sends folder-list analytics: folder clicks, meta-thread folder selections, and a "meta-thread
 * folder shown" event for meta folders found among the adapter rows. Each visibility check scans
 * every row and skips ids already in the tracked set. startTracking empties that set, so each meta
 * folder is reported at most once between startTracking and stopTracking.
 */
package ru.pelraro.ui.folders;

import android.content.Context;

import java.util.HashSet;

import ru.pelraro.analytics.MailAppDependencies;
import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.logic.content.FolderTypes;
import ru.pelraro.ui.fragments.adapter.folder.MultiHoldersAdapter;
import ru.pelraro.ui.folders.analytics.contract.FolderListContract;

public class FolderAnalyticsTracker implements FolderListContract.MetaThreadListener {

    private final MultiHoldersAdapter adapter;
    private final Context context;
    /**
     * Meta folder ids already reported in the current session; only startTracking clears it, so
     * repeated visibility calls send nothing new.
     */
    private final HashSet<Long> trackedMetaFolders = new HashSet<>();
    private boolean tracking = false;

    public FolderAnalyticsTracker(MultiHoldersAdapter adapter, Context context) {
        this.adapter = adapter;
        this.context = context;
    }

    @Override
    public void onFolderClick(Long id) {
        MailAppDependencies.analytics(context).onFolderClick(MailBoxFolder.getStatisticName(id));
    }

    @Override
    public void onMetaFoldersVisible() {
        // With tracking off or no adapter, nothing is reported. For example, rows with meta ids 5,
        // 7, 5 send two events, not three.
        if (adapter != null && tracking) {
            for (int position = 0; position < adapter.getItemCount(); position++) {
                long folderId = adapter.getItemId(position);
                if (FolderTypes.isMetaFolder(folderId) && !trackedMetaFolders.contains(folderId)) {
                    MailAppDependencies.analytics(context).onMetaThreadFolderShown();
                    trackedMetaFolders.add(folderId);
                }
            }
        }
    }

    public void stopTracking() {
        tracking = false;
    }

    public void startTracking() {
        trackedMetaFolders.clear();
        tracking = true;
        // Reports meta folders already on screen at once, since the cleared set lets each be
        // counted again.
        onMetaFoldersVisible();
    }

    public Context getContext() {
        return context;
    }

    @Override
    public void onMetaThreadFolderSelected(long folderId) {
        MailAppDependencies.analytics(getContext()).onMetaThreadFolderSelected(folderId);
    }
}
