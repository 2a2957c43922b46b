/*
 * Runs single access checks against a shared context, mailbox context and content manager. Each
 * check builds a new checker object and calls check(), which throws on failure. Every method
 * returns this, so checks can be chained and the first failure stops the chain.
 */
package ru.pelraro.logic.content.impl;

import android.content.Context;

import java.util.Arrays;
import java.util.List;

import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.logic.content.AccessibilityException;
import ru.pelraro.logic.content.AuthAccess;
import ru.pelraro.logic.content.DataManagerAccess;
import ru.pelraro.logic.content.FolderAccess;
import ru.pelraro.logic.content.MailContentManager;
import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.logic.content.Permission;
import ru.pelraro.logic.content.PermissionAccess;
import ru.pelraro.logic.content.PinAccess;

public class AccessChecks {

    private final Context context;
    private final MailContentManager dataManager;
    private MailboxContext mailboxContext;

    public AccessChecks(Context context, MailboxContext mailboxContext, MailContentManager dataManager) {
        this.context = context;
        this.mailboxContext = mailboxContext;
        this.dataManager = dataManager;
    }

    public AccessChecks checkAuth() throws AccessibilityException {
        new AuthAccess(context, mailboxContext).check();
        return this;
    }

    public AccessChecks checkDataManager() throws AccessibilityException {
        new DataManagerAccess(dataManager).check();
        return this;
    }

    public AccessChecks checkFolders(MailBoxFolder... folders) throws AccessibilityException {
        for (MailBoxFolder folder : folders) {
            // Null entries are skipped, so a null folder passes; an empty array checks nothing.
            if (folder != null) {
                new FolderAccess(mailboxContext, folder).check();
            }
        }
        return this;
    }

    public AccessChecks checkPermissionList(List<Permission> permissions) throws AccessibilityException {
        new PermissionAccess(context, permissions).check();
        return this;
    }

    public AccessChecks checkPermissions(Permission... permission) throws AccessibilityException {
        // Wraps the varargs as a fixed-size list and delegates, so both entry points share one
        // permission check.
        checkPermissionList(Arrays.asList(permission));
        return this;
    }

    /**
     * Declares only the pin-specific exception type, narrower than the other checks.
     */
    public AccessChecks checkPin() throws PinAccess.PinAccessException {
        new PinAccess(context).check();
        return this;
    }

    /**
     * Package-private; checks called after this use the new context, and earlier checks are not
     * rerun.
     */
    void setMailboxContext(MailboxContext mailboxContext) {
        this.mailboxContext = mailboxContext;
    }

}
