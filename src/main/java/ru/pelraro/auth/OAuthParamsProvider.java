package ru.pelraro.auth;

import android.content.Context;

import ru.pelraro.OauthParams;

/**
 * Gives the OAuth settings an account type signs in with.
 */
public abstract class OAuthParamsProvider {

    public abstract OauthParams getOauthParams(String accountType, Context context);
}
