/*
 * Builds a chain of access rules for one request and runs them before an action. Each with/without
 * call records a rule on a single FilteredFolderCommand created in the constructor, and returns
 * the same object typed as T so subclasses can chain calls. runAction and the Callable doAction
 * call performChecks first, so an AccessibilityException stops the action from running. The
 * checker gets this object as its FolderResolver, so it turns the folder ids it collects into
 * folders through resolveFolder, using the current callback holder and mailbox context.
 */
package ru.pelraro.logic.content.impl;

import android.content.Context;

import java.util.concurrent.Callable;

import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.data.entities.MailboxProfile;
import ru.pelraro.logic.content.AccessCallBackHolder;
import ru.pelraro.logic.content.AccessibilityException;
import ru.pelraro.logic.content.EditorRequest;
import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.logic.content.Permission;

public class AccessCheckedAction<T extends AccessCheckedAction<?>> implements EditorRequest<T>, FilteredFolderCommand.FolderResolver {

    private final Context mContext;
    private AccessCallBackHolder mAccessCallBackHolder;
    private final CommonDataManager mDataManager;
    private MailboxContext mMailboxContext;
    private final FilteredFolderCommand mAccessChecker;

    public AccessCheckedAction(Context context, CommonDataManager dataManager) {
        mContext = context;
        mDataManager = dataManager;
        // Starts from the data manager's current profile; withCustomProfile can replace it later.
        mMailboxContext = dataManager.getCurrentProfile();
        // Created once and reused: every rule added later builds up on this instance until
        // performChecks runs it.
        mAccessChecker = new FilteredFolderCommand(context, mMailboxContext, mDataManager, this);
    }

    public EditorRequest doAction(AccessAction accessAction) throws AccessibilityException {
        return runAction(accessAction);
    }

    protected AccessCallBackHolder getAccessCallBackHolder() {
        return mAccessCallBackHolder;
    }

    protected FilteredFolderCommand getAccessChecker() {
        return mAccessChecker;
    }

    protected Context getContext() {
        return mContext;
    }

    public CommonDataManager getDataManager() {
        return mDataManager;
    }

    protected MailboxContext getMailboxContext() {
        return mMailboxContext;
    }

    public void performChecks() throws AccessibilityException {
        mAccessChecker.run();
    }

    @Override
    public MailBoxFolder resolveFolder(long folderId) throws FolderResolveException {
        // Looks the folder up for the profile held in mMailboxContext at call time, so it follows
        // a later withCustomProfile; the holder is whatever withAccessCallBack stored last.
        return mDataManager.findFolderForProfile(mAccessCallBackHolder, folderId, mMailboxContext.getProfile());
    }

    public T withPendingAccessCheck(long folderId) {
        return addPendingAccessCheck(folderId);
    }

    public EditorRequest withPermissionCheck(Permission permission) {
        return addPermissionCheck(permission);
    }

    @Override
    public T withoutPinAccessCheck() {
        return skipPinAccessCheck();
    }

    public T runAction(AccessAction accessAction) throws AccessibilityException {
        // Checks come first: if any of them throws, the action is not run and nothing is returned.
        performChecks();
        accessAction.run();
        return thisImpl();
    }

    @Override
    public T withAccessCallBack(AccessCallBackHolder accessCallBackHolder) {
        mAccessCallBackHolder = accessCallBackHolder;
        return thisImpl();
    }

    @Override
    public T withCustomProfile(MailboxProfile mailboxProfile) {
        BaseMailboxContext mailboxContext = new BaseMailboxContext(mailboxProfile);
        mMailboxContext = mailboxContext;
        // The checker keeps its own context reference, so both must be updated together or checks
        // would run against the previous profile.
        mAccessChecker.setMailboxContext(mailboxContext);
        return thisImpl();
    }

    @Override
    public T withFolderAccessCheck(long folderId) {
        mAccessChecker.addSelectedFolders(folderId);
        return thisImpl();
    }

    public T addPendingAccessCheck(long folderId) {
        mAccessChecker.addExtraFolders(folderId);
        return thisImpl();
    }

    public T addPermissionCheck(Permission permission) {
        mAccessChecker.addPermission(permission);
        return thisImpl();
    }

    @Override
    public T withoutAccessCheck(long folderId) {
        mAccessChecker.excludeFolder(folderId);
        return thisImpl();
    }

    @Override
    public T withoutAllFoldersAccessCheck() {
        mAccessChecker.disableAllFoldersCheck();
        return thisImpl();
    }

    @Override
    public T withoutAuthorizedAccessCheck() {
        mAccessChecker.disableAuthorizedCheck();
        return thisImpl();
    }

    @Override
    public T withoutDataManagerCheck() {
        mAccessChecker.disableDataManagerCheck();
        return thisImpl();
    }

    public T skipPinAccessCheck() {
        mAccessChecker.disablePinCheck();
        return thisImpl();
    }

    public <R> R doAction(Callable<R> action) throws AccessibilityException {
        performChecks();
        try {
            // Any exception thrown by the callable is printed and turned into a null result; only
            // an AccessibilityException from the checks reaches the caller.
            return action.call();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    protected T thisImpl() {
        // Unchecked cast; it holds as long as a subclass binds T to its own type.
        return (T) this;
    }
}
