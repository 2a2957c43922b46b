package ru.pelraro.auth.request;

import android.os.Bundle;

/**
 * The parameters the mail server gave for a login (its server settings), sent along with the
 * login's next sign-in request.
 */
public class MailServerParameters {

    private final Bundle params;

    public MailServerParameters(Bundle params) {
        this.params = params == null ? new Bundle() : params;
    }

    public Bundle toBundle() {
        return new Bundle(params);
    }
}
