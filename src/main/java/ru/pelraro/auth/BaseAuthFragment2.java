/*
 * Base fragment for login screens that turns auth events from the host into progress dialog and
 * error toast updates, and sends login requests back to the host. Incoming messages pass through
 * an inner handler to the overridable handleAuth methods, which track authSucceeded and show or
 * dismiss progress. Going the other way, startAuth packs credentials into an AUTHENTICATE message
 * for the host bound in onAttach.
 */
package ru.pelraro.auth;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import ru.pelraro.auth.request.ProgressStep;
import ru.pelraro.mailbox.cmd.ProgressObservable;
import ru.pelraro.registration.ui.CustomProgress;
import ru.pelraro.resources.StringIds;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

@LogConfig(logTag = "BaseAuthFragment", logLevel = Level.D)
public abstract class BaseAuthFragment2 extends Fragment implements AuthCallback {

    private static final Log LOG = Log.getLog(BaseAuthFragment2.class);

    /**
     * Set in onAttach and cleared in onDetach; getAuthHost returns null outside that window.
     */
    private AuthCallback host;
    private CustomProgress progress;
    /**
     * True between onStop and the next onStart; read through isStopped.
     */
    private boolean stopped;
    /**
     * True only after handleAuthSucceeded; every other auth event resets it.
     */
    private boolean authSucceeded;

    /**
     * AuthChecker that reports every package and value as unsupported.
     */
    public static class NoOpAuthChecker implements AuthChecker
    {

        @Override
        public boolean isSupported(Context ctx, String packageName, String value)
        {
            return false;
        }
    }

    public interface AuthChecker {
        boolean isSupported(Context ctx, String packageName, String value);
    }

    public interface AuthHost {
        void onAuthRequested();
    }

    public BaseAuthFragment2()
    {
        stopped = false;
        authSucceeded = false;
    }

    private class AuthMessageHandler extends DefaultMessageHandler
    {
        @Override
        public void onAuthFailed(Message msg)
        {
            handleAuthFailed();
        }

        @Override
        public void onAuthSucceeded(Message msg)
        {
            handleAuthSucceeded(msg.getExtras());
        }

        @Override
        public void onAuthError(Message msg)
        {
            // A missing extras bundle and a missing errorCode key both give -1.
            int code;
            Bundle data = msg.getExtras();
            if (data != null)
            {
                code = data.getInt("errorCode", -1);
            }
            else
            {
                code = -1;
            }
            handleAuthError((String)msg.getPayload(), code);
        }

        @Override
        public void onAuthCancelled(Message msg)
        {
            handleAuthCancelled();
        }

        @Override
        public void onAuthStarted(Message msg)
        {
            // The payload is cast without a check, so a started message must carry a
            // ProgressObservable or null.
            handleAuthStarted((ProgressObservable)msg.getPayload());
        }
    }

    protected void handleAuthStarted(ProgressObservable<ProgressStep> observable) {
        this.authSucceeded = false;
        LOG.d("onAuthStarted()");
        showProgress2(observable);
    }

    protected void handleAuthFailed() {
        this.authSucceeded = false;
        LOG.d("onAuthFailed()");
        dismissProgress();
        showDefaultError();
    }

    /**
     * Unlike the other outcomes, this neither dismisses the progress dialog nor shows a message.
     */
    protected void handleAuthSucceeded(Bundle intent) {
        this.authSucceeded = true;
        LOG.d("onAuthSucceeded()");
    }

    protected void handleAuthCancelled() {
        this.authSucceeded = false;
        LOG.d("onAuthCancelled()");
        dismissProgress();
    }

    protected void handleAuthError(String msg, int errorCode) {
        this.authSucceeded = false;
        LOG.d("onAuthError()");
        dismissProgress();
        // With no message text, the generic auth error string is shown instead.
        if (msg != null) {
            showErrorMessage(msg);
        } else {
            showErrorMessage(getResources().getString(StringIds.authError));
        }
    }

    protected String getAnalyticsName() {
        return "Login";
    }

    public void showDefaultError() {
        showErrorMessage(getResources().getString(StringIds.defaultError));
    }

    protected void showToast(String msg) {
        Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
    }

    protected void showErrorMessage(String msg) {
        // The host activity is notified before the toast, so each error shown also reaches an
        // AuthHost activity.
        notifyHostOnError();
        showToast(msg);
    }

    protected void showProgress2(ProgressObservable<ProgressStep> observable) {
        // The dialog is built once and reused, so its text and cancel listener are set only on the
        // first call.
        if (this.progress == null) {
            this.progress = new CustomProgress(getActivity());
            this.progress.getTextView().setText(StringIds.authProgress);
            this.progress.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    BaseAuthFragment2.LOG.d("Auth cancelled");
                    BaseAuthFragment2.this.onProgressCancelled();
                }
            });
        }
        if (observable != null) {
            // Each call with an observable adds a new listener, so showing progress twice for one
            // observable registers it twice.
            observable.addObserver(new CustomProgress.Listener(this.progress));
        }
        this.progress.show();
    }

    protected void onProgressCancelled() {
    }

    protected void focusAndShowKeyboard(View v) {
        // The view takes focus first because the keyboard is shown for the focused view;
        // "input_method" is the input method service name.
        v.requestFocus();
        ((InputMethodManager) getActivity().getSystemService("input_method")).showSoftInput(v, InputMethodManager.SHOW_IMPLICIT);
    }

    public void startAuth(String email, String password, Authenticator.Type type) {
        startAuthWithBundle(email, password, type, null);
    }

    protected void startAuthWithBundle(String email, String password, Authenticator.Type type, Bundle extra) {
        // The AUTHENTICATE message carries the login under authAccount, the password, the type
        // name and the optional extra bundle, which may be null.
        Bundle authBundle = new Bundle();
        authBundle.putString("authAccount", email);
        authBundle.putString("password", password);
        authBundle.putString("mailru_accountType", type.toString());
        authBundle.putBundle("extra_bundle", extra);
        // getAuthHost is null after onDetach, so auth may only start while the fragment is
        // attached.
        getAuthHost().onMessageHandle(new Message(Message.Id.AUTHENTICATE, authBundle));
    }

    protected void startAuthByType(String type, String email) {
        startAuth(email, null, Authenticator.Type.valueOf(type));
    }

    public void onAttach(Context context) {
        super.onAttach(context);
        // The host context has to implement AuthCallback, or this cast throws ClassCastException.
        this.host = (AuthCallback) context;
    }

    // Skips the transition animation when the host activity has animations turned off
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        if (!(getActivity() instanceof ServiceChooserCallbacks) || ((ServiceChooserCallbacks) getActivity()).isAnimationEnabled()) {
            return super.onCreateAnimation(transit, enter, nextAnim);
        }
        Animation animation = new Animation() {
        };
        animation.setDuration(0);
        return animation;
    }

    public void onDetach() {
        super.onDetach();
        this.host = null;
    }

    public void onMessageHandle(Message msg) {
        // A new handler is made per message; its overrides forward the five auth outcomes to the
        // handleAuth methods, and other callbacks fall to DefaultMessageHandler's empty ones.
        msg.accept(new AuthMessageHandler());
    }

    public void onStart() {
        super.onStart();
        this.stopped = false;
    }

    public void onStop() {
        // Progress is dismissed before the fragment stops, so the dialog does not stay up once the
        // screen is stopped.
        dismissProgress();
        super.onStop();
        this.stopped = true;
    }

    protected void processIntentAuth() {
        String accountType = getActivity().getIntent().getStringExtra("mailru_accountType");
        // Only the OAUTH and OUTLOOK_OAUTH types start automatically, with the login taken from
        // add_account_login and no password.
        if (isOauthType(accountType)) {
            startAuthByType(accountType, getActivity().getIntent().getStringExtra("add_account_login"));
        }
    }

    public void dismissProgress() {
        if (this.progress != null && this.progress.isShowing()) {
            this.progress.dismiss();
        }
    }

    public AuthCallback getAuthHost() {
        return this.host;
    }

    protected String getLoginHint() {
        if (getArguments() != null) {
            String loginHint = getArguments().getString("oauth2_login_hint");
            // Never returns null: missing arguments or a missing hint both give an empty string.
            return loginHint == null ? "" : loginHint;
        } else {
            return "";
        }
    }

    public boolean isAuthSucceeded() {
        return this.authSucceeded;
    }

    public boolean isStopped() {
        return this.stopped;
    }

    protected boolean isOauthType(String type) {
        return Authenticator.Type.OAUTH.toString().equals(type) || Authenticator.Type.OUTLOOK_OAUTH.toString().equals(type);
    }

    protected void notifyHostOnError() {
        if (getActivity() instanceof AuthHost) {
            ((AuthHost) getActivity()).onAuthRequested();
        }
    }
}
