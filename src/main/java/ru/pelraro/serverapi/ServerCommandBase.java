package ru.pelraro.serverapi;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.net.Uri;

import java.util.Collections;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import ru.pelraro.data.cmd.server.ServerResponseProcessor;
import ru.pelraro.mailbox.cmd.LoggableCommand;
import ru.pelraro.network.CommandCallback;
import ru.pelraro.network.HostProvider;
import ru.pelraro.network.NetworkCommand;
import ru.pelraro.network.NetworkCommandContext;
import ru.pelraro.network.NetworkCommandWithSession;
import ru.pelraro.network.ResponseProcessor;
import ru.pelraro.network.service.NetworkService;

/**
 * A request to the mail server. The host comes from the "account" preferences (see
 * {@link HostProvider}); the account login goes along as "email" when the api type is TORNADO,
 * the account's session (the Mpop cookie with the token its sign-in stored) when it is TORNADO_MPOP;
 * the status is the "status" field of the JSON answer (see {@link ServerResponseProcessor}).
 * Its run time goes to analytics under its request name when the configuration lets that name
 * through.
 */
public abstract class ServerCommandBase<P, R> extends NetworkCommand<P, R> implements LoggableCommand {

    public ServerCommandBase(Context context, P params) {
        super(context, params);
    }

    public ServerCommandBase(Context context, P params, CommandCallback callback) {
        super(context, params, callback);
    }

    @Override
    protected CommandCallback getHostProvider() {
        CommandCallback callback = super.getHostProvider();
        return callback != null ? callback
                : new HostProvider(getContext(), "account", com.my.mail.R.string.account_def_scheme,
                        com.my.mail.R.string.account_def_host);
    }

    /**
     * True when the command's host provider names a host of its own rather than the mail server's.
     */
    protected boolean hasCustomHost() {
        return false;
    }

    protected MailAuthorizationApiType getDefaultAuthorizationApiType() {
        return MailAuthorizationApiType.TORNADO;
    }

    protected MailAuthorizationApiType getAuthorizationApiType() {
        return getDefaultAuthorizationApiType();
    }

    @Override
    protected String getAuthLogin() {
        return getParams() instanceof AccountParams ? ((AccountParams) getParams()).getLogin() : null;
    }

    protected void addAuthParams(Uri.Builder builder) {
        if (getParams() instanceof AccountParams) {
            String login = ((AccountParams) getParams()).getLogin();
            if (login != null) {
                builder.appendQueryParameter("email", login);
            }
        }
    }

    @Override
    protected void onPrepareUri(Uri.Builder builder) throws NetworkCommandWithSession.BadSessionException {
        if (getAuthorizationApiType() == MailAuthorizationApiType.TORNADO) {
            addAuthParams(builder);
        }
    }

    @Override
    protected void onPrepareService(NetworkService service) throws NetworkCommandWithSession.BadSessionException {
        String login = getAuthLogin();
        if (getAuthorizationApiType() == MailAuthorizationApiType.TORNADO_MPOP && login != null) {
            String token = AccountManager.get(getContext()).peekAuthToken(new Account(login, "com.my.mail"),
                    "ru.pelraro.mpop.token");
            if (token != null) {
                service.setHeader("Cookie", new MailCookie("Mpop", token, null, false, false).toCookiePair());
            }
        }
    }

    @Override
    protected ResponseProcessor getResponseProcessor(Response response,
            NetworkCommandContext<? extends NetworkCommand<?, ?>> commandContext, CustomDelegate delegate) {
        return new ServerResponseProcessor(response, delegate);
    }

    @Override
    public String getLoggerEventName() {
        return "ServerRequest";
    }

    @Override
    public String getLoggerParamName() {
        return getClass().getSimpleName();
    }

    @Override
    public Map<String, String> getParamsForLogger() {
        return Collections.emptyMap();
    }

    @Override
    protected CustomDelegate getCustomDelegate() {
        return new ServerCustomDelegate();
    }

    /**
     * Reads the "status" field of the JSON body; a body that is not JSON or has no status gives
     * "-1", an error.
     */
    public class ServerCustomDelegate extends CustomDelegate {
        @Override
        protected String getResponseStatusImpl(String body) {
            try {
                return String.valueOf(new JSONObject(body).getInt("status"));
            } catch (JSONException e) {
                return "-1";
            }
        }
    }
}
