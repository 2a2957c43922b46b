package ru.pelraro;

/**
 * OAuth settings built from a client id and scopes, as the VK Connect sign-in needs them; the web
 * sign-in of another mail service also has its redirect uri and its authorize and token urls.
 */
public class OauthParams implements AuthParamsProvider {

    private final String clientId;
    private final String scope;
    private final String redirectUri;
    private final String authUrl;
    private final String tokenUrl;

    private OauthParams(Builder builder) {
        clientId = builder.clientId;
        scope = builder.scopes;
        redirectUri = builder.redirectUri;
        authUrl = builder.authUrl;
        tokenUrl = builder.tokenUrl;
    }

    @Override
    public String getClientId() {
        return clientId;
    }

    @Override
    public String getSecretId() {
        return null;
    }

    /**
     * The client's secret, as the VK Connect sign-up names it: the secret id.
     */
    public String getClientSecret() {
        return getSecretId();
    }

    @Override
    public String getRedirectUri() {
        return redirectUri;
    }

    @Override
    public String getAuthUrl() {
        return authUrl;
    }

    @Override
    public String getTokenUrl() {
        return tokenUrl;
    }

    @Override
    public String getScope() {
        return scope;
    }

    public static class Builder {

        private String clientId;
        private String scopes;
        private String redirectUri;
        private String authUrl;
        private String tokenUrl;

        public Builder setClientId(String clientId) {
            this.clientId = clientId;
            return this;
        }

        public Builder setScopes(String scopes) {
            this.scopes = scopes;
            return this;
        }

        public Builder setRedirectUri(String redirectUri) {
            this.redirectUri = redirectUri;
            return this;
        }

        public Builder setAuthUrl(String authUrl) {
            this.authUrl = authUrl;
            return this;
        }

        public Builder setTokenUrl(String tokenUrl) {
            this.tokenUrl = tokenUrl;
            return this;
        }

        public OauthParams build() {
            return new OauthParams(this);
        }
    }
}
