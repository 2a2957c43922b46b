package ru.pelraro.access;

import ru.pelraro.data.entities.MailboxProfile;
import ru.pelraro.logic.content.AccessCallBackHolder;
import ru.pelraro.logic.content.AccessibilityException;

/**
 * Checks, before any content of an account is loaded, that the holder may reach it; a refusal
 * throws and reaches the holder's listener.
 */
public interface AccessChecker<ID> {

    void check(AccessCallBackHolder accessHolder, MailboxProfile mailboxProfile) throws AccessibilityException;

    /**
     * Like check, and also for the content under id (a folder id adds that folder to the check).
     */
    void checkAccess(AccessCallBackHolder accessHolder, MailboxProfile mailboxProfile, ID id)
            throws AccessibilityException;

    /**
     * check under the name the list sources call.
     */
    default void runCheckAccess(AccessCallBackHolder accessHolder, MailboxProfile mailboxProfile)
            throws AccessibilityException {
        check(accessHolder, mailboxProfile);
    }
}
