/*
 * Runs a fixed chain of access checks from AccessChecks: data manager, permission list, PIN,
 * authorization, then per-folder checks, each stage except permissions able to be switched off.
 * Folder checks cover the selected plus extra folder ids minus excluded ids, resolved to
 * MailBoxFolder objects through the FolderResolver and cached until one of those id sets changes,
 * as tracked by foldersDirty. Extra ids last for one run only, since run() clears them in a
 * finally block even when a check throws. The add methods return this so calls can be chained
 * before run().
 */
package ru.pelraro.logic.content.impl;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.logic.content.AccessibilityException;
import ru.pelraro.logic.content.MailContentManager;
import ru.pelraro.logic.content.Permission;
import ru.pelraro.logic.content.MailboxContext;

public class FilteredFolderCommand extends AccessChecks {

    private final FolderResolver resolver;
    /**
     * Folders that checked and all command code will be executed inside these folders
     */
    private Set<Long> selectedFolderIds = new HashSet<Long>();

    /**
     * Contains extra folder ids hat will be checked (like selectedFolderIds ) but it automatically
     * removed after execution
     */
    private Set<Long> extraFolderIds = new HashSet<Long>();

    /**
     * All folder ids which will be excluded from check
     */
    private Set<Long> excludedFolderIds = new HashSet<Long>();

    /**
     * Contains real folders, which will be checked for access
     * This collection is private and filled inside in class. It uses to cache folders until folder ids change
     */
    private List<MailBoxFolder> folders = new ArrayList<MailBoxFolder>();

    /**
     * Contains Permission list as is. {@link AccessChecks}
     */
    private List<Permission> permissions = new ArrayList<Permission>();

    /**
     * Flag for updating folders;
     */
    private boolean foldersDirty = true;

    /**
     * All stages start enabled; of the disable calls below, only the authorization one is undone,
     * by setMailboxContext.
     */
    private boolean authEnabled = true;
    private boolean pinEnabled = true;
    private boolean folderUpdateEnabled = true;
    private boolean dataManagerEnabled = true;

    public FilteredFolderCommand(Context context, MailboxContext mailboxContext, MailContentManager contentManager, FolderResolver resolver) {
        super(context, mailboxContext, contentManager);
        this.resolver = resolver;
    }

    private void updateFolders() throws AccessibilityException {
        if (foldersDirty) {
            // Cleared first so a rebuild cut short by a resolver exception, which leaves
            // foldersDirty true, starts from an empty list next time.
            folders.clear();
            if (hasFolderIds()) {
                {
                    Set<Long> allFolderIds = new HashSet<Long>();
                    allFolderIds.clear();
                    allFolderIds.addAll(selectedFolderIds);
                    allFolderIds.addAll(extraFolderIds);
                    // Exclusion wins: with selected {1, 2}, extra {3} and excluded {2}, only
                    // folders 1 and 3 are resolved.
                    allFolderIds.removeAll(excludedFolderIds);
                    for (long folderId : allFolderIds) {
                        MailBoxFolder folder = resolver.resolveFolder(folderId);
                        // Ids the resolver maps to null are skipped and never checked.
                        if (folder != null) {
                            folders.add(folder);
                        }
                    }
                }
            }
            foldersDirty = false;
        }
            // Runs on every call, against the cached list when nothing was marked dirty.
            for (MailBoxFolder folder : folders) {
                checkFolders(folder);
            }
    }

    private void clearExtraFolderIds() {
        // Marks dirty only when ids were actually removed, so runs without extra ids keep the
        // cached folders.
        if (!extraFolderIds.isEmpty()) {
            extraFolderIds.clear();
            foldersDirty = true;
        }
    }

    private boolean hasFolderIds() {
        return !selectedFolderIds.isEmpty() || !extraFolderIds.isEmpty();
    }

    private void execute() throws AccessibilityException {
        // Checks run in this order and the first one that throws stops the rest, including folder
        // resolution.
        if (dataManagerEnabled) {
            checkDataManager();
        }
        if (permissions != null) {
            checkPermissionList(permissions);
        }
        if (pinEnabled) {
            checkPin();
        }
        if (authEnabled) {
            checkAuth();
        }
        if (folderUpdateEnabled) {
            updateFolders();
        }
    }

    /**
     * Replacing the mailbox context turns the auth check back on even after disableAuthorizedCheck().
     */
    @Override
    protected void setMailboxContext(MailboxContext mailboxContext) {
        super.setMailboxContext(mailboxContext);
        authEnabled = true;
    }

    public FilteredFolderCommand addSelectedFolders(long... folderIds) {
        for (long id : folderIds) {
            selectedFolderIds.add(id);
        }
        // Set semantics drop duplicate ids; any call forces the next run to re-resolve folders.
        foldersDirty = true;
        return this;
    }

    public FilteredFolderCommand addExtraFolders(long... folderIds) {
        for (long id : folderIds) {
            extraFolderIds.add(id);
        }
        foldersDirty = true;
        return this;
    }

    public FilteredFolderCommand excludeFolder(long folderId) {
        excludedFolderIds.add(folderId);
        foldersDirty = true;
        return this;
    }

    public FilteredFolderCommand addPermission(Permission permission) {
        // Permissions are independent of the folder cache, so no dirty flag is set.
        permissions.add(permission);
        return this;
    }

    public void disableAllFoldersCheck() {
        // Skips updateFolders entirely, so no folders are resolved or checked.
        folderUpdateEnabled = false;
    }

    void disableAuthorizedCheck() {
        authEnabled = false;
    }

    void disableDataManagerCheck() {
        dataManagerEnabled = false;
    }

    void disablePinCheck() {
        pinEnabled = false;
    }

    public void run() throws AccessibilityException {
        try {
            execute();
        } finally {
            // Runs whether execute succeeds or throws, so extra ids never carry into the next run.
            clearExtraFolderIds();
        }
    }

    public interface FolderResolver {
        /**
         * Returning null makes updateFolders ignore that id.
         */
        MailBoxFolder resolveFolder(long folderId) throws FolderResolveException;
    }

}
