/*
 * Yahoo login strategy built on BaseAuthStrategy. For the account's type, it fetches OAuth
 * parameters from the provider and uses them both to build the login command and to fill the login
 * screen intent. After the command runs, putCommandResult writes its result into a Bundle through
 * AuthResultWriter.
 */
package ru.pelraro.auth;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import ru.pelraro.AuthParamsProvider;
import ru.pelraro.auth.request.YahooOAuth2SendAgentRequest;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

@LogConfig(logTag = "YahooAuthStrategy", logLevel = Level.V)
class YahooAuthStrategy extends BaseAuthStrategy {

    private static final Log LOG = Log.getLog(YahooAuthStrategy.class);

    public YahooAuthStrategy(Authenticator.AuthenticatorVisitor visitor, OAuthParamsProvider authParamsProvider) {
        super(visitor, authParamsProvider);
    }

    @Override
    protected Command<?, ?> createAuthCommand(AccountInfo info, Context context, String code, Bundle data) {
        AuthParamsProvider authParamsProvider = getOAuthParamsProvider().getParamsFor(info.type, context);
        // The callback comes from createCommandCallback, so a subclass that overrides it changes
        // the callback given to the command.
        return OAuthCommandFactory.loginMailRu(context, createCommandCallback(context, data), code, authParamsProvider, data);
    }

    @Override
    public Bundle createLoginIntentBundle(Context app, AccountInfo info) {
        AuthParamsProvider authParamsProvider = getOAuthParamsProvider().getParamsFor(info.type, app);
        Bundle result = new Bundle();
        Intent intent = Authenticator.getLoginActivityIntent(app.getPackageName()).putExtra("authAccount", info.name);
        Bundle bundle = buildOauthBundle(info, authParamsProvider);
        // The result holds the login activity intent under "intent"; the OAuth settings bundle
        // travels in it under the login_extra_yahoo_refresh_token extra, and the account name
        // under authAccount.
        result.putParcelable("intent", intent.putExtra("login_extra_yahoo_refresh_token", bundle));
        return result;
    }

    private Bundle buildOauthBundle(AccountInfo info, AuthParamsProvider authParamsProvider) {
        Bundle oauth = new Bundle();
        // This is the same key that BaseAuthFragment2.getLoginHint reads from its arguments.
        oauth.putString("oauth2_login_hint", info.name);
        oauth.putString("oauth2_account_type", info.type);
        oauth.putString("oauth2_client_id", authParamsProvider.getClientId());
        oauth.putString("oauth2_secret_id", authParamsProvider.getSecretId());
        oauth.putString("oauth2_redirect_uri", authParamsProvider.getRedirectUri());
        oauth.putString("oauth2_auth_url", authParamsProvider.getAuthUrl());
        oauth.putString("oauth2_token_url", authParamsProvider.getTokenUrl());
        oauth.putString("oauth2_scope", authParamsProvider.getScope());
        return oauth;
    }

    @Override
    public void putCommandResult(Command<?, ?> command, Bundle app) {
        // The command must be a YahooOAuth2SendAgentRequest; any other type fails the cast with
        // ClassCastException.
        AuthResultWriter.write((YahooOAuth2SendAgentRequest) command, app);
    }
}
