package ru.pelraro.ui.fragments.mailbox;

/**
 * Knows whether the letter screen has saved its state since it last resumed: after that, no
 * dialog or fragment may be committed without losing it.
 */
public class MailViewLifecycleHandler {

    private boolean stateSaved;

    public void onResume() {
        stateSaved = false;
    }

    public void onSaveInstanceState() {
        stateSaved = true;
    }

    public boolean isStateSaved() {
        return stateSaved;
    }
}
