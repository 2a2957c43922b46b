package ru.pelraro.auth;

import android.accounts.AccountManager;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import ru.pelraro.arbiter.RequestArbiter;
import ru.pelraro.auth.request.MailServerParameters;
import ru.pelraro.auth.webview.WebViewAction;
import ru.pelraro.auth.webview.WebViewState;
import ru.pelraro.data.cmd.server.AuthCommandStatus;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.ObservableFuture;
import ru.pelraro.mailbox.cmd.Schedulers;
import ru.pelraro.utils.Locator;

/**
 * The sign-in screen's worker without a view: runs a login's sign-in request and tells the screen
 * the outcome as auth messages (succeeded with the account bundle, failed for wrong credentials,
 * error otherwise). Server parameters that arrive meanwhile go along with the sign-in's result;
 * a web page's outcome ends the sign-in.
 */
public class BaseLoginFragment extends Fragment {

    private static final String ARG_LOGIN = "login_hint";
    private static final String ARG_EXTRA = "login_extra";

    private Bundle serverParameters;

    public void putLoginArguments(String login, Bundle extraData) {
        Bundle args = new Bundle();
        args.putString(ARG_LOGIN, login);
        args.putBundle(ARG_EXTRA, extraData);
        setArguments(args);
    }

    public String getLoginHint() {
        return getArguments() == null ? null : getArguments().getString(ARG_LOGIN);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null && getArguments() != null) {
            handleInitialArguments(getArguments().getBundle(ARG_EXTRA));
        }
    }

    /**
     * Arguments that carry a credentials check's result finish the sign-in with it.
     */
    protected void handleInitialArguments(Bundle data) {
        if (data != null && data.containsKey(AccountManager.KEY_ACCOUNT_NAME)) {
            onCheckResultReceived(data);
        }
    }

    public void onCheckResultReceived(Bundle data) {
        onAuthDone(data.getString(AccountManager.KEY_ACCOUNT_NAME), data);
    }

    public AuthCallback getMessageRouter() {
        return (AuthCallback) getActivity();
    }

    /**
     * Without a login there is nothing to sign in: the sign-in fails for it.
     */
    public void authenticate(String login, String password, Authenticator.Type authType, Bundle extraData) {
        if (TextUtils.isEmpty(login)) {
            onAuthFail(login);
        }
    }

    /**
     * Signs in through the strategy of the sign-in type.
     */
    public void authenticate(BaseAuthStrategy strategy, String login, Bundle extraData) {
        runCommand(new StrategyAuthCommand(requireContext(), strategy, login, extraData));
    }

    /**
     * Runs a sign-in request; an OK answer carries the account bundle, an ERROR one means wrong
     * credentials, one that wants the account bound first opens the binding with its data,
     * anything else is an error of the sign-in.
     */
    protected void runCommand(final Command<?, ?> command) {
        final String login = getLoginHint();
        RequestArbiter arbiter = Locator.locate(requireContext(), RequestArbiter.class);
        ((Command<?, Object>) command).execute(arbiter).observe(Schedulers.mainThread(), new ObservableFuture.Observer<Object>() {
            @Override
            public void onDone(Object result) {
                if (result instanceof CommandStatus.OK && ((CommandStatus<?>) result).getData() instanceof Bundle) {
                    Bundle data = (Bundle) ((CommandStatus<?>) result).getData();
                    onAuthDone(data.getString(AccountManager.KEY_ACCOUNT_NAME, login), data);
                } else if (result instanceof AuthCommandStatus.BIND_ACCOUNT_REQUIRED) {
                    send(new Message(Message.Id.START_BIND_EMAIL_SCREEN, ((AuthCommandStatus.BIND_ACCOUNT_REQUIRED) result).getData()));
                } else if (result instanceof CommandStatus.ERROR) {
                    onAuthFail(login);
                } else {
                    onAuthError(login, null, -1);
                }
            }

            @Override
            public void onError(Exception e) {
                onAuthError(login, null, -1);
            }

            @Override
            public void onCancelled() {
                if (getMessageRouter() != null) {
                    getMessageRouter().onMessageHandle(new Message(Message.Id.AUTH_CANCELLED));
                }
            }
        });
    }

    protected void onAuthDone(String login, Bundle data) {
        Bundle result = new Bundle(data);
        result.putString(AccountManager.KEY_ACCOUNT_NAME, login);
        if (serverParameters != null) {
            result.putBundle("need_send_server_params", serverParameters);
        }
        send(new Message(Message.Id.AUTH_SUCCEEDED, result));
    }

    protected void onAuthFail(String login) {
        Bundle bundle = new Bundle();
        bundle.putString(AccountManager.KEY_ACCOUNT_NAME, login);
        send(new Message(Message.Id.AUTH_FAILED, bundle));
    }

    protected void onAuthError(String login, String passwordFromIntent, int errorCode) {
        Bundle bundle = new Bundle();
        bundle.putString(AccountManager.KEY_ACCOUNT_NAME, login);
        bundle.putString(AccountManager.KEY_PASSWORD, passwordFromIntent);
        bundle.putInt("errorCode", errorCode);
        send(new Message(Message.Id.AUTH_ERROR, bundle));
    }

    private void send(Message message) {
        AuthCallback router = getMessageRouter();
        if (router != null) {
            router.onMessageHandle(message);
        }
    }

    public void applyServerParameters(MailServerParameters parameters) {
        serverParameters = parameters.toBundle();
    }

    /**
     * A web page that signed in finishes the sign-in with its account bundle; one left by the
     * user cancels it.
     */
    public void applyWebViewAction(WebViewAction action) {
        if (action.getType() == WebViewAction.Type.SIGNED_IN && action.getResult() != null) {
            onAuthDone(action.getResult().getString(AccountManager.KEY_ACCOUNT_NAME), action.getResult());
        } else {
            send(new Message(Message.Id.AUTH_CANCELLED));
        }
    }

    /**
     * A page that starts loading starts the sign-in's progress.
     */
    public void applyWebViewState(WebViewState state) {
        if (state == WebViewState.LOADING) {
            send(new Message(Message.Id.AUTH_STARTED));
        }
    }
}
