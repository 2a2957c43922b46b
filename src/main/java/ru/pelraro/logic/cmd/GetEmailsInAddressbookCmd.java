package ru.pelraro.logic.cmd;

/**
 * Looks the given emails up in the address book. Its progress tells the waiting screen when the
 * look-up takes long enough to show a progress.
 */
public class GetEmailsInAddressbookCmd {

    public enum ProgressData {
        NEED_SHOW_PROGRESS
    }
}
