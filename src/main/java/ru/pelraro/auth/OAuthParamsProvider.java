package ru.pelraro.auth;

import android.content.Context;

import ru.pelraro.OauthParams;

/**
 * Gives the OAuth settings an account type signs in with.
 */
public abstract class OAuthParamsProvider {

    public abstract OauthParams getOauthParams(String accountType, Context context);

    /**
     * The OAuth settings of the account type, as the sign-in strategies name the call.
     */
    public OauthParams getParamsFor(String accountType, Context context) {
        return getOauthParams(accountType, context);
    }

    public OauthParams getOAuthParams(String accountType, Context context) {
        return getOauthParams(accountType, context);
    }
}
