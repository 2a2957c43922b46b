package ru.pelraro;

/**
 * OAuth settings built from a client id and scopes, as the VK Connect sign-in needs them; it
 * has no secret, redirect or endpoints of its own.
 */
public class OauthParams implements AuthParamsProvider {

    private final String clientId;
    private final String scope;

    private OauthParams(Builder builder) {
        clientId = builder.clientId;
        scope = builder.scopes;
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
        return null;
    }

    @Override
    public String getAuthUrl() {
        return null;
    }

    @Override
    public String getTokenUrl() {
        return null;
    }

    @Override
    public String getScope() {
        return scope;
    }

    public static class Builder {

        private String clientId;
        private String scopes;

        public Builder setClientId(String clientId) {
            this.clientId = clientId;
            return this;
        }

        public Builder setScopes(String scopes) {
            this.scopes = scopes;
            return this;
        }

        public OauthParams build() {
            return new OauthParams(this);
        }
    }
}
