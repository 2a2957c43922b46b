package ru.pelraro.auth;

import android.accounts.Account;
import android.accounts.AccountAuthenticatorResponse;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import ru.pelraro.auth.webview.VKConnectSignInDelegate;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.registration.ui.AuthDelegate;
import ru.pelraro.resources.StringIds;

/**
 * The sign-in screen's base: it answers the account manager's request that opened it (the
 * authenticator response of its intent) once a sign-in succeeded, after the new account was
 * added; a screen closed without one tells the request it was cancelled. Sign-in requests of its
 * screens (Message.Id.AUTHENTICATE) run in a worker fragment without a view, and OAuth services
 * sign in on their web page.
 */
public abstract class BaseAuthActivity extends BaseToolbarActivity implements AuthCallback,
        LoginSuggestFragment.SettingsProvider, LoginSuggestFragment.AvatarLoader, LoginPresenterImpl.View,
        ServiceChooserCallbacks, RegistrationParamsProvider {

    private static final String LOGIN_WORKER_TAG = "login_worker_fragment_tag";

    private AccountAuthenticatorResponse authenticatorResponse;
    private AuthDelegate authDelegate;
    private LoginChecker loginChecker;
    private VKConnectSignInDelegate vkConnectDelegate;

    /**
     * What a web OAuth sign-in of another service opens: its sign-in page in the browser.
     */
    public static class AppAuthDelegate {
        private final Bundle extras;

        AppAuthDelegate(Bundle extras) {
            this.extras = extras == null ? new Bundle() : extras;
        }

        public void startAuthorization(Activity activity) {
            AuthStrategy.Params params = new AuthStrategy.Params(activity, extras);
            Uri.Builder builder = params.getUrlBuilder().appendEncodedPath("cgi-bin/oauth2_login");
            params.getPlatformSpecificParams(builder);
            activity.startActivity(new Intent(Intent.ACTION_VIEW, builder.build()));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        authenticatorResponse = getIntent().getParcelableExtra(AccountManager.KEY_ACCOUNT_AUTHENTICATOR_RESPONSE);
        if (authenticatorResponse != null) {
            authenticatorResponse.onRequestContinued();
        }
        authDelegate = createDelegate();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        reloadFromIntent();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (vkConnectDelegate != null) {
            vkConnectDelegate.onResume();
        }
    }

    @Override
    protected void onDestroy() {
        if (vkConnectDelegate != null) {
            vkConnectDelegate.onDestroy();
        }
        super.onDestroy();
    }

    /**
     * A registration that failed (request 3465 answered RESULT_FIRST_USER) is the screen's to
     * handle; the account a registration made (its answer's account name) answers the request that
     * opened the screen.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 3465 && resultCode == RESULT_FIRST_USER) {
            onFailRegistration();
        } else if ((requestCode == 3465 || requestCode == 3466) && resultCode == RESULT_OK && data != null
                && data.hasExtra(AccountManager.KEY_ACCOUNT_NAME) && authenticatorResponse != null) {
            authenticatorResponse.onResult(data.getExtras());
            authenticatorResponse = null;
        }
    }

    /**
     * A screen closed before any sign-in answered its request tells the request it was cancelled.
     */
    @Override
    public void finish() {
        if (authenticatorResponse != null) {
            authenticatorResponse.onError(AccountManager.ERROR_CODE_CANCELED, "canceled");
            authenticatorResponse = null;
        }
        super.finish();
    }

    protected abstract AuthDelegate createDelegate();

    protected abstract BaseLoginFragment createLoginFragment(String accountType, Bundle extra);

    public abstract String getScreenName();

    public abstract void handleIntent(Intent intent);

    public abstract void reloadFromIntent();

    public abstract void onAuthRetry();

    public abstract void loadAvatar(ImageView imageView, String accountId, int type);

    @Override
    public void loadImage(ImageView imageView, String url, int size) {
        loadAvatar(imageView, url, size);
    }

    public AuthDelegate getAuthDelegate() {
        return authDelegate;
    }

    public LoginChecker getLoginChecker() {
        return loginChecker;
    }

    public void setLoginChecker(LoginChecker loginChecker) {
        this.loginChecker = loginChecker;
    }

    @Override
    public boolean isAnimationEnabled() {
        return true;
    }

    @Override
    public int getInvalidLoginTextId() {
        return StringIds.invalid_login_error;
    }

    public String getAccountType2() {
        return getAuthDelegate().getAccountType();
    }

    public boolean canCommitFragments() {
        return !isFinishing();
    }

    protected boolean checkAccountAlreadyLogin(String login) {
        return loginChecker != null && loginChecker.isAccountLoggedIn(this, login, getAuthDelegate().getAccountType());
    }

    public void switchToAccount(String login) {
        getAuthDelegate().switchToAccount(login, this);
    }

    protected void onFailRegistration() {
        finish();
    }

    /**
     * The worker that runs the sign-in requests, added on first use for the login the intent
     * names.
     */
    public BaseLoginFragment getLoginFragment() {
        FragmentManager fm = getSupportFragmentManager();
        Fragment fragment = fm.findFragmentByTag(LOGIN_WORKER_TAG);
        if (fragment == null) {
            fragment = createLoginFragment(getIntent().getStringExtra("add_account_login"), getIntent().getExtras());
            fm.beginTransaction().add(fragment, LOGIN_WORKER_TAG).commitNowAllowingStateLoss();
        }
        return (BaseLoginFragment) fragment;
    }

    private static boolean isOAuth(Authenticator.Type type) {
        return type == Authenticator.Type.OAUTH || type == Authenticator.Type.OUTLOOK_OAUTH
                || type == Authenticator.Type.YAHOO_OAUTH || type == Authenticator.Type.YANDEX_OAUTH;
    }

    public void startAuthenticate(String login, String password, Authenticator.Type type) {
        startAuthenticate(login, password, type, null);
    }

    /**
     * OAuth services sign in on their web page, a type with a strategy through it, the others with
     * their password, each through the worker's request.
     */
    public void startAuthenticate(String login, String password, Authenticator.Type type, Bundle extra) {
        BaseAuthStrategy strategy = AuthenticatorConfig.getInstance().getConfiguration().getStrategy(type);
        if (isOAuth(type)) {
            startWebView(type.toString(), login);
        } else if (strategy != null) {
            getLoginFragment().authenticate(strategy, login, extra);
        } else {
            getLoginFragment().authenticate(login, password, type, extra);
        }
    }

    public void startWebView(String accountType, String login) {
        Bundle bundle = new Bundle();
        bundle.putString("mailru_accountType", accountType);
        bundle.putString("add_account_login", login);
        onMessageHandle(new Message(Message.Id.LOGIN_WITH_WEB_VIEW, bundle));
    }

    public VKConnectSignInDelegate createVKConnectDelegate() {
        if (vkConnectDelegate == null) {
            vkConnectDelegate = new VKConnectSignInDelegate();
            vkConnectDelegate.attach(this, this);
        }
        return vkConnectDelegate;
    }

    public AppAuthDelegate createAppAuthDelegate(Bundle extras) {
        return new AppAuthDelegate(extras);
    }

    @Override
    public void onMessageHandle(Message message) {
        message.accept(new DefaultMessageHandler() {
            @Override
            public void onMessageY(Message msg) {
                Bundle bundle = msg.getBundle();
                startAuthenticate(bundle.getString("authAccount"), bundle.getString("password"),
                        Authenticator.Type.valueOf(bundle.getString("mailru_accountType")),
                        bundle.getBundle("extra_bundle"));
            }

            @Override
            public void onAuthSucceeded(Message msg) {
                BaseAuthActivity.this.onAuthSucceeded(msg.getBundle());
            }
        });
    }

    /**
     * Adds the signed-in account unless it already is and keeps the session the sign-in opened,
     * then answers the request that opened the screen with the account and closes with it.
     */
    protected void onAuthSucceeded(Bundle result) {
        String login = result.getString(AccountManager.KEY_ACCOUNT_NAME);
        String accountType = getAuthDelegate().getAccountType();
        Account account = new Account(login, accountType);
        String password = result.getString(AccountManager.KEY_PASSWORD);
        Bundle userData = result.getBundle(AccountManager.KEY_USERDATA);
        boolean known = checkAccountAlreadyLogin(login);
        // The data manager tells the main screens of an added account at once and they switch to it,
        // so the account is in the account manager with its session before (another service's
        // account has no password, only the session).
        if (!known) {
            AccountManager.get(getApplicationContext()).addAccountExplicitly(account, password, userData);
        }
        saveSession(getApplicationContext(), account, result.getString(AccountManager.KEY_AUTHTOKEN));
        if (!known) {
            CommonDataManager.from(getApplicationContext()).addAccount(account, password, userData);
        }
        result.putString(AccountManager.KEY_ACCOUNT_TYPE, accountType);
        if (authenticatorResponse != null) {
            authenticatorResponse.onResult(result);
            authenticatorResponse = null;
        }
        setResult(RESULT_OK, new Intent().putExtras(result));
        finish();
    }

    /**
     * Keeps a sign-in's session token with the account under the token types that its readers ask
     * for: the session cookie's (mpop) and the app's own auth token type. A sign-in that opened
     * no session keeps none.
     */
    public static void saveSession(Context context, Account account, String token) {
        if (token != null) {
            AccountManager accountManager = AccountManager.get(context);
            accountManager.setAuthToken(account, "ru.pelraro.mpop.token", token);
            accountManager.setAuthToken(account, "ru.pelraro", token);
        }
    }
}
