package ru.pelraro.auth.request;

import android.content.Context;
import android.net.Uri;

import org.json.JSONException;
import org.json.JSONObject;

import ru.pelraro.network.CommandCallback;
import ru.pelraro.network.NetworkCommand;

/**
 * Opens the sign-in url another service's OAuth gave for the mailbox, so that the mail server
 * starts the mailbox's session. The url is called as given, with the params and the platform
 * params, user agent and signing of the callback. Its result is the session token the answer
 * gives (in its "body" when it has one), null when it gives none.
 */
public class OAuthSendAgentCommand extends NetworkCommand<OAuthSendAgentCommand.Params, String> {

    private final String mAuthUri;

    public OAuthSendAgentCommand(Context context, CommandCallback callback, String authUri) {
        this(context, new Params(context), callback, authUri);
    }

    public OAuthSendAgentCommand(Context context, Params params, CommandCallback callback, String authUri) {
        super(context, params, callback);
        mAuthUri = authUri;
    }

    @Override
    protected CommandCallback getHostProvider() {
        final CommandCallback callback = super.getHostProvider();
        return new CommandCallback() {
            @Override
            public Uri.Builder getUrlBuilder() {
                return Uri.parse(mAuthUri).buildUpon();
            }

            @Override
            public void getPlatformSpecificParams(Uri.Builder builder) {
                callback.getPlatformSpecificParams(builder);
            }

            @Override
            public String getUserAgent() {
                return callback.getUserAgent();
            }

            @Override
            public void sign(Uri.Builder builder, SignParams params) {
                callback.sign(builder, params);
            }
        };
    }

    @Override
    protected String onPostExecuteRequest(Response response) {
        try {
            JSONObject body = new JSONObject(response.getBody());
            JSONObject answer = body.optJSONObject("body");
            return (answer != null ? answer : body).optString("token", null);
        } catch (JSONException e) {
            return null;
        }
    }

    /**
     * The request's params; subclasses add theirs.
     */
    public static class Params {

        public Params(Context context) {
        }
    }
}
