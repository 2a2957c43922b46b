package ru.pelraro.logic.auth;

import android.content.Context;

import ru.pelraro.OauthParams;

/**
 * The OAuth parameters of an account type, as this application's provider gives them.
 */
public class OauthParamsFactory {

    /**
     * Throws IllegalArgumentException for an account type that is not one of this application's.
     */
    public OauthParams createParamsProvider(String accountType, Context context) {
        return new MailRuAuthParamsProvider().getOauthParams(accountType, context);
    }
}
