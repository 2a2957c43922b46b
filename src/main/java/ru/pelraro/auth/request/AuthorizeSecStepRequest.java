/*
 * Second authorization step that wraps an AuthorizePostRequest for the given site and params in
 * the generic base request; the callback is handed to the inner request, not the wrapper.
 */
package ru.pelraro.auth.request;

import android.content.Context;

import java.util.Map;

import ru.pelraro.network.CommandCallback;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

@LogConfig(logLevel = Level.V, logTag = "AuthorizeSecStepRequest")
public class AuthorizeSecStepRequest extends AuthorizeBaseRequest<AuthorizePostRequest> {

	static {
		Log.getLog(AuthorizeSecStepRequest.class);
	}

	public AuthorizeSecStepRequest(Context context, String site, Map<String, String> params, CommandCallback callback) {
		super(context, new AuthorizePostRequest(context, site, params, callback));
	}

}
