/*
 * Runs an OAuth sign-in for another app and returns the outcome to it through setResult. onCreate
 * shows a full-screen progress spinner and builds a presenter from OAuth params, taken from the
 * intent or else from the SDK defaults. It then asks the presenter to load accounts for the
 * calling package, or fails at once if there is no caller. The presenter then calls back to show
 * an account picker, start the web flow or toggle the spinner. Every exit goes through
 * finishWithResult, which clears WebView cookies, records the result in analytics and finishes;
 * subclasses supply the picker dialog and the presenter.
 */
package ru.pelraro.auth;

import android.accounts.Account;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.WebSettings;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import java.util.List;

import ru.pelraro.auth.sdk.MailRuAuthSdk;
import ru.pelraro.auth.sdk.OAuthParams;
import ru.pelraro.auth.sdk.ui.OAuthWebFlow;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

@LogConfig(logLevel = Level.D, logTag = "SdkAuthActivity")
public abstract class BaseSdkAuthActivity extends AppCompatActivity implements AuthPresenter2.AuthView2, ProgressView, OAuthWebFlow.OAuthWebFlowListener {

    private static final Log log = Log.getLog(BaseSdkAuthActivity.class);
    /**
     * Created in onCreate and detached in onDestroy; the view callbacks that call it assume
     * onCreate has already run.
     */
    private AuthPresenter2 presenter;
    /**
     * The centered-spinner frame that is the whole content view, so showProgress and hideProgress
     * toggle the entire screen.
     */
    private View rootLayout;

    protected abstract DialogFragment createAccountDialog(List<Account> accounts);

    protected abstract AuthPresenter2 createPresenter(OAuthParams authParameters);

    protected String getLoginHint() {
        // Returns null when the intent carries no such extra.
        return getIntent().getStringExtra("ru.pelraro.auth.sdk.EXTRA_LOGIN");
    }

    protected String getUserAgent() {
        return WebSettings.getDefaultUserAgent(this);
    }

    @Override
    public void startWebAuth(Account account) {
        log.i("MailRuAuthSDK", "starting OAuth WebView with cookie");
        // createAuthFlow throws IllegalArgumentException unless the intent action is one of the
        // three login actions it knows.
        OAuthWebFlow flow = createAuthFlow();
        flow.setUserAgent(getUserAgent());
        if (account != null) {
            // With a null account the flow starts without a login hint.
            flow.setLoginHint(account.name);
        }
        flow.start();
    }

    @Override
    public void showAccountPicker(List<Account> accounts) {
        showAccountDialog(accounts);
    }
    @Override
    public void onAuthResult(int result, Intent extra) {
        finishWithResult(result, extra);
    }

    @Override
    public void onAccountSelected(Account account) {
        this.presenter.onAccountSelected(account);
    }

    @Override
    public void finishWithResult(int resultCode, Intent data) {
        CookieManager cookieManager = CookieManager.getInstance();
        // Clearing cookies on every exit means the next sign-in starts without web cookies left
        // over from this one.
        cookieManager.removeAllCookie();
        log.d("MailRuAuthSDK", "activity result " + resultCode);
        Context applicationContext = getApplicationContext();
        // The analytics label comes from resultCodeToString, so codes outside the known ones are
        // reported as "unknown".
        AuthAnalytics.from(applicationContext).mrSdkAuth(resultCodeToString(resultCode));
        // setResult must come before finish for the caller to receive this code and data.
        setResult(resultCode, data);
        finish();
    }

    @Override
    public void hideProgress() {
        this.rootLayout.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onAuthCancelled() {
        finishWithResult(Activity.RESULT_CANCELED, null);
    }

    /**
     * Closing the account picker without a choice cancels the sign-in for the calling app.
     */
    @Override
    public void onSelectionCancelled() {
        onAuthCancelled();
    }

    @Override
    public void onAuthError() {
        // RESULT_FIRST_USER is the code this activity uses for errors; resultCodeToString labels
        // it "error".
        finishWithResult(Activity.RESULT_FIRST_USER, null);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results from any started activity are passed straight back to the caller; requestCode is
        // not checked.
        finishWithResult(resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The title feature and fullscreen flag are set before super.onCreate and setContentView
        // because window features must be requested before content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        // Must run before getOAuthParams, whose fallback reads MailRuAuthSdk.getInstance().
        MailRuAuthSdk.initialize(this);
        rootLayout = createProgressLayout();
        OAuthParams authParams = getOAuthParams();
        this.presenter = createPresenter(authParams);
        setContentView(this.rootLayout);
        // getCallingActivity is non-null only when this activity was started for a result, so
        // without a caller there is nowhere to return one and the activity finishes with an error.
        ComponentName callingActivity = getCallingActivity();
        if (callingActivity != null) {
            String callingPackageName = callingActivity.getPackageName();
            this.presenter.loadActiveAccounts(callingPackageName);
        } else {
            onAuthError();
        }
    }

    @Override
    protected void onDestroy() {
        // The presenter is detached before super.onDestroy, while the activity is still usable.
        presenter.onDetach();
        super.onDestroy();
    }

    @Override
    public void showProgress() {
        this.rootLayout.setVisibility(View.VISIBLE);
    }

    private OAuthWebFlow createAuthFlow() {
        String action = getIntent().getAction();
        if (action != null) {
            // Maps the action to a flow type; an unrecognised action leaves -1, which matches no
            // case below and falls through to the throw. Example: OAUTH_LOGIN_V2 gives 2, which
            // builds a flow with the resolved OAuth params.
            int actionType = -1;
            switch (action) {
                case "ru.pelraro.auth.sdk.OAUTH_LOGIN":
                    actionType = 0;
                    break;
                case "ru.pelraro.auth.sdk.OAUTH_LOGIN_V1":
                    actionType = 1;
                    break;
                case "ru.pelraro.auth.sdk.OAUTH_LOGIN_V2":
                    actionType = 2;
                    break;
                default:
                    break;
            }
            switch (actionType) {
                case 0:
                    // The plain login action builds the flow without passing params.
                    return new OAuthWebFlow(this);
                case 1:
                case 2:
                    OAuthParams oAuthParams = getOAuthParams();
                    return new OAuthWebFlow(this, oAuthParams);
            }
        }
        // Reached when the action is null or not one of the three known actions.
        throw new IllegalArgumentException("Wrong action");
    }

    private View createProgressLayout() {
        FrameLayout frameLayout = new FrameLayout(this, null, 0);
        // The frame fills the window and the ProgressBar sits centered at its natural size.
        frameLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
        ProgressBar progressBar = new ProgressBar(this);
        frameLayout.addView(progressBar, layoutParams);
        return frameLayout;
    }

    private OAuthParams getOAuthParams() {
        // Params from the intent extras win; only when none are found do the SDK-wide defaults
        // apply.
        OAuthParams params = OAuthParams.getFromBundle(getIntent().getExtras());
        if (params == null) {
            MailRuAuthSdk sdk = MailRuAuthSdk.getInstance();
            OAuthParams defaultParams = sdk.getOAuthParams();
            params = defaultParams;
        }
        return params;
    }

    private String resultCodeToString(int resultCode) {
        switch (resultCode) {
            case Activity.RESULT_OK:
                return  "success";

            case Activity.RESULT_CANCELED:
                return "cancelled";

            case Activity.RESULT_FIRST_USER:
                return "error";

            // Code 2 is the next custom code after RESULT_FIRST_USER (1) and is labelled
            // "access_denied".
            case 2:
                return "access_denied";

            // Any other code, for example 5, is reported as "unknown".
            default:
                return "unknown";
        }
    }

    private void showAccountDialog(List<Account> accounts) {
        DialogFragment dialog = createAccountDialog(accounts);
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fm.beginTransaction();
        fragmentTransaction.add(dialog, "dialog_tag");
        // commitAllowingStateLoss keeps the add from throwing if the activity state has already
        // been saved, at the cost that the dialog may not be restored afterwards.
        fragmentTransaction.commitAllowingStateLoss();
    }
}
