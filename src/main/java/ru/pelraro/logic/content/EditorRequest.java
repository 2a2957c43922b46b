package ru.pelraro.logic.content;

import ru.pelraro.data.entities.MailboxProfile;

/**
 * A request on mail content that runs its access checks (PIN, authorisation, data manager,
 * folders) before its action; each with... call turns one check on or off and returns the
 * request itself.
 */
public interface EditorRequest<T> {

    T withAccessCallBack(AccessCallBackHolder accessCallBackHolder);

    T withCustomProfile(MailboxProfile mailboxProfile);

    T withFolderAccessCheck(long folderId);

    T withoutAccessCheck(long folderId);

    T withoutAllFoldersAccessCheck();

    T withoutAuthorizedAccessCheck();

    T withoutDataManagerCheck();

    T withoutPinAccessCheck();

    /**
     * The work a request does once its checks have passed.
     */
    interface AccessAction {
        void run() throws AccessibilityException;
    }
}
