package ru.pelraro.data.cmd.server;

import android.os.Bundle;

import ru.pelraro.mailbox.cmd.CommandStatus;

/**
 * Outcomes of the sign-in commands beyond the plain command statuses.
 */
public class AuthCommandStatus {

    /**
     * A social sign-in succeeded for the given email; the data is the sign-in's own result.
     */
    public static class SOCIAL_AUTH_OK extends CommandStatus<Object> {
        public SOCIAL_AUTH_OK(String email, Object data) {
            super(data);
        }
    }

    /**
     * The token matches no account here: the account must be bound first; the data holds the token
     * under "token".
     */
    public static class BIND_ACCOUNT_REQUIRED extends CommandStatus<Bundle> {
        public BIND_ACCOUNT_REQUIRED(Bundle data) {
            super(data);
        }
    }
}
