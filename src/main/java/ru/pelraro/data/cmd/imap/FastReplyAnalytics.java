package ru.pelraro.data.cmd.imap;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.net.Uri;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;
import java.util.concurrent.ExecutionException;

import ru.pelraro.config.ConfigurationRepository;
import ru.pelraro.data.entities.MailboxProfile;
import ru.pelraro.logic.auth.GetAccessTokenByRefreshToken;
import ru.pelraro.logic.auth.OauthParamsFactory;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandExecutor;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.ExecutorProvider;
import ru.pelraro.network.CommandCallback;
import ru.pelraro.network.NetworkCommand;
import ru.pelraro.network.NetworkCommandStatus;

/**
 * Refreshes the OAuth tokens of the mailbox profiles at the configuration's OAuth URL: each profile
 * whose account holds a refresh token asks for a new access token with it, and the answer's tokens
 * are kept with the account, where the transports read them. A profile without a refresh token is
 * left alone. The result is OK, BadRefreshTokenError when the server refused a refresh token (an
 * unauthorized answer), or else the failed request's own status.
 */
public class FastReplyAnalytics extends Command<List<MailboxProfile>, CommandStatus<?>> {

    static final String ACCESS_TOKEN = "ru.pelraro.oauth2.access";
    static final String REFRESH_TOKEN = "ru.pelraro.oauth2.refresh";

    private final Context mContext;

    public FastReplyAnalytics(Context context, List<MailboxProfile> profiles) {
        super(profiles);
        mContext = context.getApplicationContext();
    }

    @Override
    protected CommandStatus<?> onExecute(ExecutorProvider executorProvider) {
        String url = ConfigurationRepository.from(mContext).getConfiguration().getOAuthUrl();
        String clientId = new OauthParamsFactory().createParamsProvider("com.my.mail", mContext).getClientId();
        AccountManager accountManager = AccountManager.get(mContext);
        CommandStatus<?> result = new CommandStatus.OK<>();
        for (MailboxProfile profile : getParams()) {
            Account account = new Account(profile.getLogin(), "com.my.mail");
            String refreshToken = accountManager.peekAuthToken(account, REFRESH_TOKEN);
            if (refreshToken == null) {
                continue;
            }
            Object status;
            try {
                status = new TokenRequest(mContext, url, new GetAccessTokenByRefreshToken.Params(
                        profile.getLogin(), clientId, refreshToken)).execute(executorProvider).getOrThrow();
            } catch (InterruptedException | ExecutionException e) {
                return new CommandStatus.ERROR<>(e);
            }
            if (status instanceof CommandStatus.OK) {
                JSONObject tokens = (JSONObject) ((CommandStatus.OK<?>) status).getData();
                accountManager.setAuthToken(account, ACCESS_TOKEN, tokens.optString("access_token"));
                accountManager.setAuthToken(account, REFRESH_TOKEN, tokens.optString("refresh_token", refreshToken));
            } else {
                result = status instanceof NetworkCommandStatus.NO_AUTH
                        ? GetAccessTokenByRefreshToken.BadRefreshTokenError.INSTANCE : (CommandStatus<?>) status;
            }
        }
        return result;
    }

    @Override
    protected CommandExecutor selectCodeExecutor(ExecutorProvider executorProvider) {
        return executorProvider.getDefaultExecutor();
    }

    /**
     * The token request of a refresh grant, posted to the OAuth URL as it is; the answer is its json.
     */
    private static class TokenRequest extends NetworkCommand<GetAccessTokenByRefreshToken.Params, JSONObject> {

        TokenRequest(Context context, String url, GetAccessTokenByRefreshToken.Params params) {
            super(context, params, new UrlCallback(url));
        }

        @Override
        protected boolean needPlatformParams() {
            return false;
        }

        @Override
        protected JSONObject onPostExecuteRequest(Response response) throws PostExecuteException {
            try {
                return new JSONObject(response.getRespString());
            } catch (JSONException e) {
                throw new PostExecuteException("json error", e);
            }
        }
    }

    private static class UrlCallback implements CommandCallback {
        private final String url;

        UrlCallback(String url) {
            this.url = url;
        }

        @Override
        public Uri.Builder getUrlBuilder() {
            return Uri.parse(url).buildUpon();
        }

        @Override
        public void getPlatformSpecificParams(Uri.Builder builder) {
        }

        @Override
        public String getUserAgent() {
            return null;
        }

        @Override
        public void sign(Uri.Builder builder, SignParams params) {
        }
    }
}
