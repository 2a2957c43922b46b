package ru.pelraro.auth.request;

import android.content.Context;

import ru.pelraro.AuthParamsProvider;
import ru.pelraro.network.CommandCallback;
import ru.pelraro.network.HttpMethod;
import ru.pelraro.network.Param;
import ru.pelraro.network.UrlPath;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.LogConfig;

/**
 * Hands the mail server an access token another service's OAuth sign-in already gave, with the
 * time (seconds since the epoch) it runs out; the answer is the mailbox's login and the token that
 * signs it in.
 */
@UrlPath(pathSegments = { "oauth2_access_token" })
@LogConfig(logLevel = Level.V, logTag = "OAuthExtrasRequest")
public class OAuthExtrasRequest extends BaseOAuthLoginRequest<OAuthExtrasRequest.Params> {

    public OAuthExtrasRequest(Context context, CommandCallback callback, String accessToken,
                              long expiresAtSeconds, AuthParamsProvider paramsProvider) {
        super(context, callback, new Params(context, paramsProvider, accessToken, expiresAtSeconds));
    }

    public static class Params extends BaseOAuthLoginRequest.Params {

        @Param(method = HttpMethod.POST, name = "expires")
        private final long mExpiresAt;

        public Params(Context context, AuthParamsProvider provider, String accessToken, long expiresAtSeconds) {
            super(context, provider, accessToken);
            mExpiresAt = expiresAtSeconds;
        }
    }
}
