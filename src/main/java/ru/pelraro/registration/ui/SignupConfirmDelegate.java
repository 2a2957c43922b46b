package ru.pelraro.registration.ui;

import java.util.List;

/**
 * Signup confirmation: how a finished registration is reported to the screen that asked for it.
 */
public class SignupConfirmDelegate {

    /**
     * Told once per registration attempt: either the account was registered or it failed.
     */
    public interface ConfirmResultReceiver {

        void onAccountRegistered(RegistrationResult result);

        void onRegistrationFail(int errorId);

        void onRegistrationFail(List<ErrorValue> errors);
    }

    /**
     * The server's answer to a registered account: a ready auth code, or a login still needing a
     * captcha or a second step.
     */
    public enum RegistrationResult {
        AUTH_CODE, CAPTCHA, SECOND_STEP
    }
}
