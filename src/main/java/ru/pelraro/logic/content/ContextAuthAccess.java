package ru.pelraro.logic.content;

import android.content.Context;

import ru.pelraro.data.entities.MailboxProfile;

/**
 * Asks the user to sign in again to the refused profile, when the screen's context can show the
 * sign-in dialog.
 */
public class ContextAuthAccess implements AuthAccessProcessor.AuthAccessItem {

    private final Context context;

    public ContextAuthAccess(Context context) {
        this.context = context;
    }

    @Override
    public boolean onAuthAccessDenied(CompositeAccessProcessor.AccessProcessorHost host, MailboxProfile profile) {
        if (profile == null || !(context instanceof AuthDialogInvoker)) {
            return false;
        }
        ((AuthDialogInvoker) context).showAuthDialog(profile);
        return true;
    }
}
