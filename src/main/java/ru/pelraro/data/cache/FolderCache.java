package ru.pelraro.data.cache;

import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

import ru.pelraro.data.dao.ResourceObservable;
import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.logic.content.MailboxContext;

/**
 * The cached folders of all accounts, by folder id.
 */
public class FolderCache extends NotifyingCache {

    private static final Uri CONTENT_URI = Uri.parse("content://com.my.mailbox.content/" + MailBoxFolder.TABLE_NAME);

    public FolderCache(MailboxContext mailboxContext, ResourceObservable resourceObservable) {
        super(mailboxContext, resourceObservable);
    }

    @Override
    protected Uri getChangeUri(Object value) {
        return CONTENT_URI.buildUpon().appendPath("account")
                .appendEncodedPath(((MailBoxFolder) value).getAccountName()).build();
    }

    public List<MailBoxFolder> getAll() {
        List<MailBoxFolder> folders = new ArrayList<>();
        for (Object value : getValues()) {
            folders.add((MailBoxFolder) value);
        }
        return folders;
    }

    public MailBoxFolder findById(long folderId) {
        return (MailBoxFolder) get(folderId);
    }

    /**
     * The folder of that id of the given account, or null.
     */
    public MailBoxFolder find(long folderId, String accountName) {
        MailBoxFolder folder = findById(folderId);
        return folder != null && folder.getAccountName().equals(accountName) ? folder : null;
    }

    public boolean hasRecordsFor(String login) {
        for (MailBoxFolder folder : getAll()) {
            if (folder.getAccountName().equals(login)) {
                return true;
            }
        }
        return false;
    }
}
