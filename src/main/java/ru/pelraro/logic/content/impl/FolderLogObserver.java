/*
 * Logs analytics for one folder of one profile once the folder is available. start reads it from
 * the account cache and logs at once. If the folder is not cached yet, the observer registers
 * itself for folder content changes, and onChanged repeats the lookup and unregisters before
 * logging.
 */
package ru.pelraro.logic.content.impl;

import ru.pelraro.analytics.MailAppDependencies;
import ru.pelraro.data.dao.ResourceObserver;
import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.data.entities.MailboxProfile;

public class FolderLogObserver extends ResourceObserver {

    private final CommonDataManager dataManager;
    private final long folderId;
    private final MailboxProfile profile;

    public FolderLogObserver(CommonDataManager dataManager, long folderId, MailboxProfile profile) {
        super(MailBoxFolder.CONTENT_TYPE);
        this.dataManager = dataManager;
        this.folderId = folderId;
        this.profile = profile;
    }

    private MailBoxFolder loadFolder() {
        // Looks up by folder id and the profile login in the folder cache; gives null when absent.
        return dataManager.getAccountCache().getFolderCache().find(folderId, profile.getLogin());
    }

    private void logFolder2(MailBoxFolder folder) {
        TransportTypeEvaluator transportTypeEvaluator = new TransportTypeEvaluator();
        UnreadCountEvaluator unreadCountEvaluator = new UnreadCountEvaluator();
        String transportType = transportTypeEvaluator.evaluate(profile);
        String countBucket = unreadCountEvaluator.evaluate(folder);
        // Both evaluators must report their input present; otherwise nothing is logged.
        if (!transportTypeEvaluator.isProfileMissing() && !unreadCountEvaluator.isFolderMissing()) {
            MailAppDependencies.analytics(dataManager.getApplication()).logFolder(transportType, countBucket);
        }
    }

    public void start() {
        // Without a profile there is no login to look up, so nothing is logged or registered.
        if (profile == null) {
            return;
        }

        MailBoxFolder folder = loadFolder();
        if (folder == null) {
            // the folder is not loaded yet, wait for folder content changes
            dataManager.registerObserver(this);
            return;
        }
        logFolder2(folder);
    }

    @Override
    public void onChanged() {
        MailBoxFolder folder = loadFolder();
        if (folder != null) {
            // Unregister first so later change notifications do not log the folder again.
            dataManager.unregisterObserver(this);
            logFolder2(folder);
        }
    }
}
