package ru.pelraro.auth;

import ru.pelraro.logic.auth.MailRuAuthParamsProvider;
import ru.pelraro.logic.auth.OauthParamsFactory;

/**
 * Where the authenticator gets the OAuth parameters of an account type from, and how an account
 * of a sign-in type signs in with what its service gave.
 */
public class AuthProvider {

    private final OauthParamsFactory paramsProviderFactory;

    public AuthProvider(OauthParamsFactory paramsProviderFactory) {
        this.paramsProviderFactory = paramsProviderFactory;
    }

    public OauthParamsFactory getParamsProviderFactory() {
        return paramsProviderFactory;
    }

    /**
     * The sign-in strategy of the type: Yahoo's own; the other services' web sign-in hands its
     * code to the mail server (BaseAuthStrategy).
     */
    public BaseAuthStrategy getStrategy(Authenticator.Type type) {
        OAuthParamsProvider params = new MailRuAuthParamsProvider();
        switch (type) {
            case YAHOO_OAUTH:
                return new YahooAuthStrategy(null, params);
            default:
                return new BaseAuthStrategy(null, params);
        }
    }
}
