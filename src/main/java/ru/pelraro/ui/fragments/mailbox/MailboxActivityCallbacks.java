package ru.pelraro.ui.fragments.mailbox;

/**
 * What a mailbox screen's activity answers about itself: its orientation and its pending folder
 * access, which it can drop.
 */
public interface MailboxActivityCallbacks {

    int getOrientation();

    void clearAccessState();

    boolean hasPendingFolderAccess();

    /**
     * The user cancelled an access prompt (sign-in, folder password) of this screen.
     */
    default void onAccessCancelled() {
    }
}
