package ru.pelraro.auth.webview;

import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.my.mail.R;

import ru.pelraro.AuthParamsProvider;
import ru.pelraro.auth.AccountInfo;
import ru.pelraro.auth.AuthCallback;
import ru.pelraro.auth.Authenticator;
import ru.pelraro.auth.AuthenticatorConfig;
import ru.pelraro.auth.Message;

/**
 * The OAuth sign-in page of another mail service, shown inside the sign-in screen: the authorize
 * page of the sign-in type the screen was opened for ("mailru_accountType"), for the login it names
 * ("add_account_login") if any. The page's redirect to the service's redirect uri ends it: the code
 * the redirect carries signs the mailbox in through the type's sign-in strategy, off the main
 * thread, and the screen's sign-in ends with the outcome (WEB_VIEW_ACTION); a redirect without a
 * code, or a code the mail server refuses, shows the sign-in error.
 */
public class WebNativeFragment extends WebDefaultFragment {

    private String getAccountType() {
        return requireArguments().getString("mailru_accountType");
    }

    private String getLogin() {
        return requireArguments().getString("add_account_login");
    }

    private AuthParamsProvider getParams() {
        return AuthenticatorConfig.getInstance().getConfiguration().getParamsProviderFactory()
                .createParamsProvider(getAccountType(), requireContext());
    }

    @Override
    protected String getUrl() {
        AuthParamsProvider params = getParams();
        Uri.Builder builder = Uri.parse(params.getAuthUrl()).buildUpon()
                .appendQueryParameter("client_id", params.getClientId())
                .appendQueryParameter("redirect_uri", params.getRedirectUri())
                .appendQueryParameter("response_type", "code")
                .appendQueryParameter("scope", params.getScope());
        if (getLogin() != null) {
            builder.appendQueryParameter("login_hint", getLogin());
        }
        return builder.build().toString();
    }

    @Override
    protected WebViewClient createWebViewClient() {
        final String redirectUri = getParams().getRedirectUri();
        return new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (!url.startsWith(redirectUri)) {
                    return false;
                }
                signIn(Uri.parse(url).getQueryParameter("code"));
                return true;
            }
        };
    }

    private void signIn(final String code) {
        final Activity activity = requireActivity();
        final Context context = activity.getApplicationContext();
        final AccountInfo account = new AccountInfo(getLogin(), getAccountType());
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                final Bundle result = code == null ? new Bundle() : AuthenticatorConfig.getInstance().getConfiguration()
                        .getStrategy(Authenticator.Type.valueOf(account.type))
                        .authenticate(context, account, code);
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        onSignInDone(activity, account, result);
                    }
                });
            }
        }, "WebNativeSignIn").start();
    }

    private static void onSignInDone(Activity activity, AccountInfo account, Bundle result) {
        if (result.getBoolean(AccountManager.KEY_BOOLEAN_RESULT)) {
            Bundle userData = new Bundle();
            userData.putString("type", account.type);
            result.putBundle(AccountManager.KEY_USERDATA, userData);
            ((AuthCallback) activity).onMessageHandle(new Message(Message.Id.WEB_VIEW_ACTION, null,
                    new WebViewAction(WebViewAction.Type.SIGNED_IN, result)));
        } else {
            Toast.makeText(activity, R.string.auth_default_error, Toast.LENGTH_LONG).show();
        }
    }
}
