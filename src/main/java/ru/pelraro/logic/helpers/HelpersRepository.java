package ru.pelraro.logic.helpers;

import ru.pelraro.logic.content.MailboxContext;

/**
 * The accounts' server-side helpers: loadHelpers fetches them for a mailbox, and each loaded
 * helper goes to the handler registered for its type index.
 */
public interface HelpersRepository {

    void registerHandler(int type, HelperHandler handler);

    void loadHelpers(MailboxContext mailboxContext);

    interface HelperHandler {

        /**
         * A helper of the handler's type has been loaded for the account.
         */
        void onHelperLoaded(MailboxContext mailboxContext, Helper helper);

        /**
         * Brings the account in line with the helper.
         */
        void applyHelper(MailboxContext mailboxContext, Helper helper);
    }
}
