package ru.pelraro.auth;

import ru.pelraro.logic.auth.MailRuAuthParamsProvider;
import ru.pelraro.logic.auth.OauthParamsFactory;

/**
 * Where the authenticator gets the OAuth parameters of an account type from, and the strategy a
 * sign-in type signs in through with what its service gave.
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
     * The strategy that an account of the sign-in type signs in through: VK's, Yahoo's own, the other
     * services' web sign-in hands its code to the mail server (BaseAuthStrategy); null for a type that
     * signs in with its password.
     */
    public BaseAuthStrategy getStrategy(Authenticator.Type type) {
        OAuthParamsProvider params = new MailRuAuthParamsProvider();
        switch (type) {
            case VK_CONNECT:
                return new VkConnectAuthStrategy(null, params);
            case YAHOO_OAUTH:
                return new YahooAuthStrategy(null, params);
            case OAUTH:
            case OUTLOOK_OAUTH:
            case YANDEX_OAUTH:
                return new BaseAuthStrategy(null, params);
            default:
                return null;
        }
    }
}
