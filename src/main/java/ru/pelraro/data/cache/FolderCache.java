/*
 * Holds MailBoxFolder values in the shared cache storage and tells observers of the folder's
 * account uri on each put, removal, id change and clear. Every lookup scans a fresh list of all
 * cached folders. A folder matches only when both its id and its account name match. findById
 * takes the account from the current profile.
 */
package ru.pelraro.data.cache;

import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

import ru.pelraro.data.dao.ResourceObservable;
import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.data.entities.MailboxProfile;
import ru.pelraro.logic.content.MailboxContext;

/**
 * The cached folders of all accounts, by their stored row; a folder id names the current account's
 * folder.
 */
public class FolderCache extends NotifyingCache {

    private static final Uri CONTENT_URI = Uri.parse("content://com.my.mailbox.content/" + MailBoxFolder.TABLE_NAME);

    private final MailboxContext mailboxContext;

    public FolderCache(MailboxContext mailboxContext, ResourceObservable resourceObservable) {
        super(mailboxContext, resourceObservable);
        this.mailboxContext = mailboxContext;
    }

    @Override
    protected Uri getChangeUri(Object value) {
        // The uri is the folders table uri plus "account" and the account name, so observers see
        // changes per account; the name is appended as already encoded.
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

    /**
     * Returns null when no profile is current; otherwise it looks up the folder under that
     * profile's login.
     */
    public MailBoxFolder findById(long folderId) {
        MailboxProfile profile = mailboxContext.getProfile();
        return profile == null ? null : find(folderId, profile.getLogin());
    }

    /**
     * The folder of that id of the given account, or null.
     */
    public MailBoxFolder find(long folderId, String accountName) {
        for (MailBoxFolder folder : getAll()) {
            // The null check comes first because comparing with the long id unboxes the folder's
            // Long id, which throws on null.
            if (folder.getId() != null && folder.getId() == folderId && folder.getAccountName().equals(accountName)) {
                return folder;
            }
        }
        return null;
    }

    /**
     * True as soon as any cached folder carries this account name; false for an empty cache.
     */
    public boolean hasRecordsFor(String login) {
        for (MailBoxFolder folder : getAll()) {
            if (folder.getAccountName().equals(login)) {
                return true;
            }
        }
        return false;
    }
}
