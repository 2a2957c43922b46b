/*
 * Base for dialog access events: whenever access fails, is cancelled or is denied, the owning
 * dialog is dismissed after the base handling.
 */
package ru.pelraro.ui.dialogs;

import ru.pelraro.data.entities.MailboxProfile;
import ru.pelraro.logic.content.AccessCallBack;
import ru.pelraro.logic.content.AccessCallBackHolder;
import ru.pelraro.logic.content.AccessibilityException;
import ru.pelraro.logic.content.FragmentAccessEvent;
import ru.pelraro.logic.content.MailContentManager;

abstract class DialogAccessEvent<T extends MessageDialog, C> extends FragmentAccessEvent<T, C> {

    protected DialogAccessEvent(T owner) {
        super(owner);
    }

    @Override
    public abstract void access(AccessCallBackHolder holder) throws AccessibilityException;

    @Override
    public boolean onCancelled() {
        // The owner may already be gone here, so a missing owner is skipped, and true is returned
        // either way.
        T owner = getOwner();
        if (owner != null) {
            owner.dismissAllowingStateLoss();
        }
        return true;
    }

    @Override
    public void onAuthAccessDenied(AccessCallBack callHandler, MailboxProfile profile) {
        // The base handling runs first; unlike onCancelled, this path expects the owner to exist
        // and takes it via getOwnerOrThrow.
        super.onAuthAccessDenied(callHandler, profile);
        getOwnerOrThrow().dismissAllowingStateLoss();
    }

    @Override
    public void onDataManagerNotReady(AccessCallBack callHandler, MailContentManager dataManager) {
        super.onDataManagerNotReady(callHandler, dataManager);
        getOwnerOrThrow().dismissAllowingStateLoss();
    }

    @Override
    public void onPinAccessDenied(AccessCallBack callHandler) {
        super.onPinAccessDenied(callHandler);
        getOwnerOrThrow().dismissAllowingStateLoss();
    }
}
