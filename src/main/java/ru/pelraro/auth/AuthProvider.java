package ru.pelraro.auth;

import ru.pelraro.logic.auth.MailRuAuthParamsProvider;
import ru.pelraro.logic.auth.OauthParamsFactory;

/**
 * Where the authenticator gets the OAuth parameters of an account type from, and the strategy a
 * sign-in type signs in through.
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
     * The strategy that an account of the sign-in type signs in through; null for a type that signs
     * in with its password or on its service's web page.
     */
    public BaseAuthStrategy getStrategy(Authenticator.Type type) {
        switch (type) {
            case VK_CONNECT:
                return new VkConnectAuthStrategy(null, new MailRuAuthParamsProvider());
            default:
                return null;
        }
    }
}
