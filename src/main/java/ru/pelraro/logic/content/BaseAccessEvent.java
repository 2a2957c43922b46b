package ru.pelraro.logic.content;

import java.util.List;

import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.data.entities.MailboxProfile;

/**
 * A request that needs access (PIN, authorisation, folder, permissions) before its action runs.
 * It is the action, the callback told how the check ended and the handler through which the data
 * manager's results reach the owner's call handler. The owner is held only between onAttach and
 * onDetach, so the event may outlive it; results that arrive without an owner are dropped.
 */
public abstract class BaseAccessEvent<T, C> implements AccessAction, AccessCallBack, AccessErrorListener,
        Detachable<T>, MailContentManager.Handler2<C> {
    private static final long serialVersionUID = 1L;

    private transient T mOwner;

    protected BaseAccessEvent(T owner) {
        mOwner = owner;
    }

    public T getOwner() {
        return mOwner;
    }

    public T getOwnerOrThrow() {
        T owner = mOwner;
        if (owner == null) {
            throw new IllegalStateException("No owner attached to " + this);
        }
        return owner;
    }

    protected abstract C getCallHandler(T owner);

    @Override
    public void handle(MailContentManager.Callback<C> callback) {
        T owner = getOwner();
        if (owner != null) {
            callback.call(getCallHandler(owner));
        }
    }

    /**
     * Runs onAccess with the owner, if one is attached.
     */
    @Override
    public void onAccessed() {
        T owner = getOwner();
        if (owner != null) {
            onAccess(owner);
        }
    }

    protected void onAccess(T owner) {
    }

    /**
     * Told by subclasses once their result has been handled.
     */
    public void onEventComplete() {
    }

    @Override
    public void onAccessDenied() {
    }

    @Override
    public boolean onCancelled() {
        return false;
    }

    @Override
    public void onAttach(T owner) {
        mOwner = owner;
    }

    @Override
    public void onDetach() {
        mOwner = null;
    }

    @Override
    public boolean isEmpty() {
        return mOwner == null;
    }

    @Override
    public void onPinAccessDenied(AccessCallBack back) {
    }

    @Override
    public void onPermissionDenied(AccessCallBack back, List<Permission> permissions) {
    }

    @Override
    public void onAuthAccessDenied(AccessCallBack back, MailboxProfile profile) {
    }

    @Override
    public void onActivityNotResumed(AccessCallBack back) {
    }

    @Override
    public void onAccessibilityException(AccessCallBack back) {
    }

    @Override
    public void onDataManagerNotReady(AccessCallBack back, MailContentManager dataManager) {
    }

    @Override
    public void onFolderAccessDenied(AccessCallBack back, MailBoxFolder folder) {
    }

    @Override
    public void onCannotResolveFolder(AccessCallBack back, long folderId) {
    }
}
