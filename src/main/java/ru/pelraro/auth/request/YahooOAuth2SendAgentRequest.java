/*
 * Yahoo OAuth send-agent command that adds only its own log tag and passes the context, callback
 * and server agent unchanged to OAuthSendAgentRequest.
 */
package ru.pelraro.auth.request;

import android.content.Context;

import ru.pelraro.network.CommandCallback;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.LogConfig;

@LogConfig(logLevel = Level.V, logTag = "YahooOauth2SendAgentRequest")
public class YahooOAuth2SendAgentRequest extends OAuthSendAgentRequest {

	public YahooOAuth2SendAgentRequest(Context context, CommandCallback callback, String serverAgent) {
		super(context, callback, serverAgent);
	}
}
