package ru.pelraro.auth.request;

import android.content.Context;
import android.net.Uri;

import ru.pelraro.network.CommandCallback;
import ru.pelraro.network.NetworkCommand;

/**
 * Opens the sign-in url another service's OAuth gave for the mailbox, so that the mail server
 * starts the mailbox's session. The url is called as given, with the params and the platform
 * params, user agent and signing of the callback.
 */
public class OAuthSendAgentCommand extends NetworkCommand<OAuthSendAgentCommand.Params, Void> {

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
    protected Void onPostExecuteRequest(Response response) {
        return null;
    }

    /**
     * The request's params; subclasses add theirs.
     */
    public static class Params {

        public Params(Context context) {
        }
    }
}
