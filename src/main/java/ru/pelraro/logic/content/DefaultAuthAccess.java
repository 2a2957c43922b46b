package ru.pelraro.logic.content;

import ru.pelraro.data.entities.MailboxProfile;

/**
 * A refusal without a profile (the account is gone from the account manager): nothing can sign
 * in again here, so the app starts over from its splash screen.
 */
public class DefaultAuthAccess implements AuthAccessProcessor.AuthAccessItem {

    @Override
    public boolean onAuthAccessDenied(CompositeAccessProcessor.AccessProcessorHost host, MailboxProfile profile) {
        if (profile != null) {
            return false;
        }
        host.restartApp();
        return true;
    }
}
