package ru.pelraro.ui.fragments.mailbox;

/**
 * The activity that shows a mail list (MailItemsEvent asks it when the list's load is cancelled).
 */
public interface MessageSource {

    /**
     * False when the activity may no longer show the mailbox, so the app starts over.
     */
    boolean isAccessible();
}
