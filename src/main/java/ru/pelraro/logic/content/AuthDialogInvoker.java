package ru.pelraro.logic.content;

import ru.pelraro.data.entities.MailboxProfile;

/**
 * Asks the user to sign in again to a profile whose authorisation was refused.
 */
public interface AuthDialogInvoker {

    void showAuthDialog(MailboxProfile profile);
}
