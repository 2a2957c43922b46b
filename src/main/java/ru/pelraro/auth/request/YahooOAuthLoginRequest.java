/*
 * Sends a Yahoo OAuth authorization code to the oauth2_yahoo_token path, using the common login
 * params from BaseOAuthLoginRequest plus a redirect_uri query parameter taken from the
 * AuthParamsProvider.
 */
package ru.pelraro.auth.request;

import android.content.Context;

import ru.pelraro.AuthParamsProvider;
import ru.pelraro.network.CommandCallback;
import ru.pelraro.network.HttpMethod;
import ru.pelraro.network.Param;
import ru.pelraro.network.UrlPath;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

@UrlPath(pathSegments =  { "oauth2_yahoo_token" })
@LogConfig(logLevel = Level.V, logTag = "YahooOAuthLoginRequest")
public class YahooOAuthLoginRequest extends BaseOAuthLoginRequest<YahooOAuthLoginRequest.YahooOAuthLoginParams> {

	static {
		Log.getLog(YahooOAuthLoginRequest.class);
	}

	public YahooOAuthLoginRequest(Context context, CommandCallback callback, String oAuthCode,
								  AuthParamsProvider paramsProvider) {
		super(context, callback, new YahooOAuthLoginParams(context, paramsProvider, oAuthCode));
	}

	public static class YahooOAuthLoginParams extends BaseOAuthLoginRequest.Params {

		@Param(method = HttpMethod.GET, name = "redirect_uri")
		private final String mRedirectUri;

		public YahooOAuthLoginParams(Context context, AuthParamsProvider provider, String oAuthCode) {
			super(context, provider, oAuthCode);
			// Read once when the params are built, so the provider must be non-null, and a later
			// change to its redirect URI does not reach this request.
			mRedirectUri = provider.getRedirectUri();
		}
	}
}
