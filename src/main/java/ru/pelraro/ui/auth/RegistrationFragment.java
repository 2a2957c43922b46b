package ru.pelraro.ui.auth;

import ru.pelraro.registration.ui.DoregistrationFragment;

/**
 * Sign-up from the mail sign-in screen (its two-step login's "create a mailbox").
 */
public class RegistrationFragment extends DoregistrationFragment {

    @Override
    protected String getRegistrationFrom() {
        return "MailRuLogin";
    }
}
