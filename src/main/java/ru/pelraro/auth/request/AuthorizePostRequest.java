/*
 * Authorization command that sends the caller's key-value map as POST data to the cgi-bin/auth
 * path of the given site. It turns the response into an AuthResult2 through the inherited
 * getAuthResult. The params object carries the site and map, and the callback goes to the base
 * command.
 */
package ru.pelraro.auth.request;

import android.content.Context;

import java.util.Map;

import ru.pelraro.network.CommandCallback;
import ru.pelraro.network.HttpMethod;
import ru.pelraro.network.NetworkCommand;
import ru.pelraro.network.Param;
import ru.pelraro.network.UrlPath;

@UrlPath(pathSegments = { "cgi-bin", "auth" })
public class AuthorizePostRequest extends AuthorizeRequestCommand<AuthorizePostRequest.AuthorizePostParams, AuthResult2> {

	public AuthorizePostRequest(Context context, String requestSite, Map<String, String> mapParams,
								CommandCallback callback) {
		super(context, new AuthorizePostParams(context, requestSite, mapParams), callback);
	}

	@Override
	protected AuthResult2 onPostExecuteRequest(NetworkCommand.Response response)
			throws NetworkCommand.PostExecuteException {
		return getAuthResult(response);
	}

	public static class AuthorizePostParams extends AuthorizeRequestCommand.Params {

		/**
		 * Stored by reference as passed; null is not checked here.
		 */
		@Param(method = HttpMethod.POST, type = Param.Type.COMPLEX_OBJECT)
		private final Map<String, String> mParams;

		public AuthorizePostParams(Context context, String uri, Map<String, String> params) {
			super(context, uri);
			mParams = params;
		}
	}

}
