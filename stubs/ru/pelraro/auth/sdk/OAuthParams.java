// Stand-in for the mail sign-in SDK, which no registry serves: the OAuth client parameters, read from the
// extras of another app's sign-in request (keys: ru.pelraro.auth.sdk.EXTRA_CLIENT_ID, EXTRA_REDIRECT_URL,
// EXTRA_AUTH_URL, EXTRA_USE_CODE_CHALLENGE); none without a client id and redirect URL.
package ru.pelraro.auth.sdk;

import android.os.Bundle;

public class OAuthParams {
    // The request extras' names
    static final String EXTRA_CLIENT_ID = "ru.pelraro.auth.sdk.EXTRA_CLIENT_ID";
    static final String EXTRA_REDIRECT_URL = "ru.pelraro.auth.sdk.EXTRA_REDIRECT_URL";
    static final String EXTRA_AUTH_URL = "ru.pelraro.auth.sdk.EXTRA_AUTH_URL";
    static final String EXTRA_USE_CODE_CHALLENGE = "ru.pelraro.auth.sdk.EXTRA_USE_CODE_CHALLENGE";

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

    /**
     * The caller's parameters; null when the extras name no client id or redirect URL. The auth URL
     * is "" when not given (the web flow then opens the stand-in server's page).
     */
    public static OAuthParams getFromBundle(Bundle bundle) {
        if (bundle == null || bundle.getString(EXTRA_CLIENT_ID) == null || bundle.getString(EXTRA_REDIRECT_URL) == null) {
            return null;
        }
        return new OAuthParams(bundle.getString(EXTRA_CLIENT_ID), bundle.getString(EXTRA_REDIRECT_URL),
                bundle.getString(EXTRA_AUTH_URL, ""), bundle.getBoolean(EXTRA_USE_CODE_CHALLENGE));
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
