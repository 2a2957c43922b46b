// Stand-in for the mail sign-in SDK, which no registry serves: the OAuth client parameters; intent extras carry none.
package ru.pelraro.auth.sdk;

import android.os.Bundle;

public class OAuthParams {
    private final String clientId;
    private final String redirectUrl;
    private final String authUrl;
    private final boolean useCodeChallenge;

    OAuthParams(String clientId, String redirectUrl, String authUrl, boolean useCodeChallenge) {
        this.clientId = clientId;
        this.redirectUrl = redirectUrl;
        this.authUrl = authUrl;
        this.useCodeChallenge = useCodeChallenge;
    }

    public static OAuthParams getFromBundle(Bundle bundle) {
        return null;
    }

    public String getClientId() {
        return clientId;
    }

    public String getRedirectUrl() {
        return redirectUrl;
    }

    public String getAuthUrl() {
        return authUrl;
    }

    public boolean isUseCodeChallenge() {
        return useCodeChallenge;
    }
}
