package ru.pelraro.auth;

import ru.pelraro.logic.auth.OauthParamsFactory;

/**
 * Where the authenticator gets the OAuth parameters of an account type from.
 */
public class AuthProvider {

    private final OauthParamsFactory paramsProviderFactory;

    public AuthProvider(OauthParamsFactory paramsProviderFactory) {
        this.paramsProviderFactory = paramsProviderFactory;
    }

    public OauthParamsFactory getParamsProviderFactory() {
        return paramsProviderFactory;
    }
}
