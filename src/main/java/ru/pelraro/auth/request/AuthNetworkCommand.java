package ru.pelraro.auth.request;

import android.content.Context;

/**
 * A request to a sign-in service's account api that answers with the account's email.
 */
public abstract class AuthNetworkCommand<P> extends AuthRequestCommand<P, AuthNetworkCommand.AuthNetworkResult> {

    public AuthNetworkCommand(Context context, P params) {
        super(context, params);
    }

    public static class AuthNetworkResult {
        private final String email;

        public AuthNetworkResult(String email) {
            this.email = email;
        }

        public String getEmail() {
            return email;
        }
    }
}
