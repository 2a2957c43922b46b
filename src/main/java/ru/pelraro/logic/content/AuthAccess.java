package ru.pelraro.logic.content;

import android.content.Context;

import ru.pelraro.auth.Authenticator;
import ru.pelraro.data.entities.MailboxProfile;

/**
 * Access check for the mailbox's account: passes only while its profile is still held by the
 * account manager with a password.
 */
public class AuthAccess {

    private final Context context;
    private final MailboxContext mailboxContext;

    public AuthAccess(Context context, MailboxContext mailboxContext) {
        this.context = context;
        this.mailboxContext = mailboxContext;
    }

    public void check() throws AuthAccessException {
        MailboxProfile profile = mailboxContext == null ? null : mailboxContext.getProfile();
        if (profile == null) {
            throw new AuthAccessException(null);
        }
        if (!profile.isValid(Authenticator.getAccountManagerWrapper(context))) {
            throw new AuthAccessException(profile.getLogin());
        }
    }

    /**
     * The splash's check of a login it was asked to open: the same check as check().
     */
    public void checkAuthorized() throws AuthAccessException {
        check();
    }

    /**
     * Carries the login that needs signing in again; null when there was no profile.
     */
    public static class AuthAccessException extends AccessibilityException {
        private final String login;

        public AuthAccessException(String login) {
            this.login = login;
        }

        public String getLogin() {
            return login;
        }
    }
}
