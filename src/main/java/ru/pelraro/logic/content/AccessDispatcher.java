package ru.pelraro.logic.content;

import ru.pelraro.logic.content.impl.FolderResolveException;

/**
 * Runs access actions for one screen. An action runs its own checks (PIN, authorisation, folder
 * access, permissions) and throws when one refuses; the refusal is then passed, with the
 * request's callback, to the screen's error listener, which tells the callback onAccessed once
 * the refusal is resolved (the request then runs again), or onAccessDenied / onCancelled.
 */
public class AccessDispatcher {

    private final AccessErrorListener errorListener;
    private final MailContentManager dataManager;

    public AccessDispatcher(AccessErrorListener errorListener, MailContentManager dataManager) {
        this.errorListener = errorListener;
        this.dataManager = dataManager;
    }

    public void dispatch(AccessAction action) {
        dispatch(action, null);
    }

    /**
     * Re-runs a check that nothing waits for; only a refusal is reported.
     */
    public void checkAccess(AccessAction action) {
        dispatch(action, null);
    }

    public void dispatch(AccessAction action, AccessCallBack callback) {
        AccessCallBackHolder holder = new AccessCallBackHolder(errorListener, callback);
        try {
            action.access(holder);
        } catch (AccessibilityException e) {
            notifyDenied(holder, e);
        }
    }

    /**
     * The first matching branch wins, so a subtype comes before its supertype.
     */
    private void notifyDenied(AccessCallBackHolder holder, AccessibilityException e) {
        if (e instanceof AuthAccess.AuthAccessException) {
            String login = ((AuthAccess.AuthAccessException) e).getLogin();
            holder.notifyAuthAccessDenied(login == null ? null : dataManager.findMailboxProfile(login));
        } else if (e instanceof FolderAccess.FolderAccessException) {
            holder.notifyFolderAccessDenied(((FolderAccess.FolderAccessException) e).getInaccessibleFolder());
        } else if (e instanceof PinAccess.PinAccessException) {
            holder.notifyPinAccessDenied();
        } else if (e instanceof ActivityAccess.NotResumedException) {
            holder.notifyActivityNotResumed();
        } else if (e instanceof PermissionAccess.PermissionException) {
            holder.notifyPermissionDenied(((PermissionAccess.PermissionException) e).getPermissions());
        } else if (e instanceof FolderResolveException) {
            holder.notifyCannotResolveFolder(((FolderResolveException) e).getUnresolvedFolderId());
        } else if (e instanceof DataManagerAccess.DataManagerNotReadyException) {
            holder.notifyDataManagerNotReady(dataManager);
        } else {
            holder.notifyAccessibilityException();
        }
    }
}
