package ru.pelraro.auth.request;

import android.content.Context;

import ru.pelraro.network.CommandCallback;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.LogConfig;

/**
 * The second step of the sign-in OAuthCodeRequest begins: opens the url with the token the mail server
 * answered, which starts the mailbox's session. The request itself comes from OAuthSendAgentRequest.
 */
@LogConfig(logLevel = Level.V, logTag = "OAuthCodeAccountRequest")
public class OAuthCodeAccountRequest extends OAuthSendAgentRequest {

    public OAuthCodeAccountRequest(Context context, CommandCallback callback, String serverAgent) {
        super(context, callback, serverAgent);
    }
}
