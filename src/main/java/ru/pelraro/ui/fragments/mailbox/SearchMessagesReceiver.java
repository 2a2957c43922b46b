package ru.pelraro.ui.fragments.mailbox;

/**
 * The receiver of a mail search's results, told when the search starts.
 */
public interface SearchMessagesReceiver {

    void onSearchStarted();
}
