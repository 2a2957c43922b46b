package ru.pelraro.auth.request;

import android.content.Context;

import ru.pelraro.AuthParamsProvider;
import ru.pelraro.network.CommandCallback;
import ru.pelraro.network.UrlPath;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.LogConfig;

/**
 * Hands the mail server the code of another service's OAuth sign-in, with the redirect url it was
 * given for (YahooOAuthLoginRequest's params); the answer is the mailbox's login and the token
 * that signs it in.
 */
@UrlPath(pathSegments = { "oauth2_token" })
@LogConfig(logLevel = Level.V, logTag = "OAuthTokenRequest")
public class OAuthTokenRequest extends BaseOAuthLoginRequest<YahooOAuthLoginRequest.YahooOAuthLoginParams> {

    public OAuthTokenRequest(Context context, CommandCallback callback, String oAuthCode,
                             AuthParamsProvider paramsProvider) {
        super(context, callback, new YahooOAuthLoginRequest.YahooOAuthLoginParams(context, paramsProvider, oAuthCode));
    }
}
