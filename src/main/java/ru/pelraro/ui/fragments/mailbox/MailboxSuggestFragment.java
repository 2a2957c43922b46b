package ru.pelraro.ui.fragments.mailbox;

import ru.pelraro.auth.LoginSuggestFragment;

/**
 * The sign-in screen's chooser of a device account to sign in with (the account suggestion of
 * LoginSuggestFragment as the mail app shows it).
 */
public class MailboxSuggestFragment extends LoginSuggestFragment {
}
