/*
 * Fetches the token owner's email from the Yahoo OpenID userinfo endpoint using an access token,
 * and asks for JSON through a format query parameter. The scheme and host come from string
 * resources, with user agent, platform parameters and signing turned off. The response body is
 * parsed into a JSON object, and its email field becomes the command result.
 */
package ru.pelraro.auth.request;

import android.content.Context;

import androidx.annotation.Keep;

import org.json.JSONException;
import org.json.JSONObject;

import ru.pelraro.network.HostConfig;
import ru.pelraro.network.HttpMethod;
import ru.pelraro.network.NetworkCommand;
import ru.pelraro.network.Param;
import ru.pelraro.network.UrlPath;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

@HostConfig(
		defSchemeStrRes = "string/yahoo_default_scheme",
		defHostStrRes = "string/yahoo_social_api_default_host",
		prefKey = "yahoo_get_email",
		needUserAgent = false,
		needPlatformParams = false,
		needSign = false
)
@UrlPath(pathSegments = { "openid", "v1", "userinfo" })
@LogConfig(logLevel = Level.V, logTag = "YahooGetEmailRequest")
public class YahooEmailRequest extends AuthNetworkCommand<YahooEmailRequest.Params> {

	private static final Log log = Log.getLog(YahooEmailRequest.class);

	public YahooEmailRequest(Context context, String accessToken) {
		super(context, new Params(accessToken));
	}

	@Override
	protected AuthNetworkCommand.AuthNetworkResult onPostExecuteRequest(NetworkCommand.Response response)
			throws NetworkCommand.PostExecuteException {
		try {
			log.v("get yahoo email resp:" + response);
			// A body that is not a JSON object, or one without an email key, raises JSONException,
			// which is rethrown wrapped in PostExecuteException.
			JSONObject json = new JSONObject(response.getBody());
			String email = json.getString("email");
			return new AuthNetworkCommand.AuthNetworkResult(email);
		} catch (JSONException e) {
			throw new NetworkCommand.PostExecuteException(e);
		}
	}

	public static class Params extends EmailParams {

		public Params(String accessToken) {
			super(accessToken);
		}

		@Param(method = HttpMethod.GET, name = "format")
		@Keep
		private static final String FORMAT = "json";
	}
}
