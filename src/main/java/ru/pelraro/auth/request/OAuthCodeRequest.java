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
 * Hands the mail server the code of another service's OAuth sign-in together with the login the
 * sign-in was started for; the answer is the mailbox's login and the token that signs it in.
 */
@UrlPath(pathSegments = { "oauth2_code" })
@LogConfig(logLevel = Level.V, logTag = "OAuthCodeRequest")
public class OAuthCodeRequest extends BaseOAuthLoginRequest<OAuthCodeRequest.Params> {

    public OAuthCodeRequest(Context context, CommandCallback callback, String oAuthCode,
                            AuthParamsProvider paramsProvider, String login) {
        super(context, callback, new Params(context, paramsProvider, oAuthCode, login));
    }

    public static class Params extends YahooOAuthLoginRequest.YahooOAuthLoginParams {

        @Param(method = HttpMethod.POST, name = "login")
        private final String mLogin;

        public Params(Context context, AuthParamsProvider provider, String oAuthCode, String login) {
            super(context, provider, oAuthCode);
            mLogin = login;
        }
    }
}
