package ru.pelraro.ui.auth;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Patterns;

import ru.pelraro.analytics.MailAppDependencies;
import ru.pelraro.auth.Authenticator;
import ru.pelraro.config.Configuration;
import ru.pelraro.config.ConfigurationRepository;

/**
 * Walks the login step and the password steps of the two-step screen. Sign-in itself stays with
 * the fragment (LoginActions); SMS sign-in goes through the SMS authenticator type.
 */
public class TwoStepAuthPresenterImpl implements TwoStepAuthPresenter {

    private static final String STATE_STEP = "two_step_auth_step";
    private static final String STATE_LOGIN = "two_step_auth_login";

    private final Context appContext;
    private final LoginActions loginActions;
    private final View.Theme theme;
    private View view;
    protected String login;
    protected View.Step currentStep = View.Step.LOGIN;
    protected boolean isNextBtnDisabled;
    protected String nextBtnText;

    public TwoStepAuthPresenterImpl(Context appContext, LoginActions loginActions, View.Theme theme) {
        this.appContext = appContext;
        this.loginActions = loginActions;
        this.theme = theme;
    }

    @Override
    public void attachView(View view) {
        this.view = view;
    }

    @Override
    public View.Theme getTheme() {
        return theme;
    }

    @Override
    public void initialize(String defaultLogin, Bundle args) {
        // A login restored from the saved state wins over the one the screen was opened with.
        if (login == null) {
            login = defaultLogin;
        }
        showStoredStep(login);
    }

    protected void showStoredStep(String login) {
        view.setLoginAndShowStep(login, currentStep);
    }

    protected void switchStep(View.Step step) {
        currentStep = step;
        view.setLoginAndShowStep(login, step);
    }

    protected void showPasswordWithSmsStep() {
        Configuration.TwoStepAuth config = ConfigurationRepository.from(appContext).getConfiguration().getTwoStepAuth();
        switchStep(config.getLoginButtonPosition() == Configuration.TwoStepAuth.LoginButtonPosition.TOP
                ? View.Step.PASSWORD_WITH_SMS_REVERSED : View.Step.PASSWORD_WITH_SMS);
    }

    protected void onPasswordChanged(String password) {
    }

    @Override
    public void onProceed(String login) {
        if (TextUtils.isEmpty(login)) {
            view.focusField(FocusedField.LOGIN);
            return;
        }
        this.login = login;
        if (ConfigurationRepository.from(appContext).getConfiguration().getTwoStepAuth().isTwoStepCodeAuthEnabled()) {
            showPasswordWithSmsStep();
        } else {
            switchStep(View.Step.PASSWORD);
        }
    }

    @Override
    public void onAccountClick() {
        switchStep(View.Step.LOGIN);
    }

    @Override
    public void onAddAccountClick() {
        view.startRegistration();
    }

    @Override
    public void onRetryLogin(String lastFailedLogin) {
        Bundle args = new Bundle();
        args.putString("add_account_login", lastFailedLogin);
        view.openLoginScreen(args);
    }

    @Override
    public void onBackPressed() {
        // A password step goes back to the login step; the login step leaves the screen.
        if (currentStep == View.Step.LOGIN) {
            view.dismiss();
        } else {
            switchStep(View.Step.LOGIN);
        }
    }

    @Override
    public void onNavigateUp() {
        onBackPressed();
    }

    @Override
    public void onSignInBySmsClick() {
        if (login == null || !Patterns.EMAIL_ADDRESS.matcher(login).matches()) {
            view.showInvalidEmailError(currentStep);
            return;
        }
        loginActions.onOAuthLogin(Authenticator.Type.SMS);
    }

    @Override
    public void onSignIn() {
        MailAppDependencies.analytics(appContext).loginActionSignIn(currentStep.toString());
    }

    @Override
    public void onBindAccount() {
        loginActions.onVkConnect();
    }

    @Override
    public void onDetach() {
        view = null;
    }

    @Override
    public void onFragmentPause(String lastLogin) {
        if (currentStep == View.Step.LOGIN) {
            login = lastLogin;
        }
    }

    @Override
    public void resume() {
        view.focusField(currentStep == View.Step.LOGIN ? FocusedField.LOGIN : FocusedField.PASSWORD);
    }

    @Override
    public void restoreState(Bundle savedInstanceState) {
        if (savedInstanceState != null && savedInstanceState.containsKey(STATE_STEP)) {
            currentStep = View.Step.valueOf(savedInstanceState.getString(STATE_STEP));
            login = savedInstanceState.getString(STATE_LOGIN);
        }
    }

    @Override
    public void onSaveState(Bundle outState) {
        // name(), not toString(): the reversed SMS step reports the plain one's name.
        outState.putString(STATE_STEP, currentStep.name());
        outState.putString(STATE_LOGIN, login);
    }

    @Override
    public void onAuthFailed() {
        if (currentStep != View.Step.LOGIN) {
            view.focusField(FocusedField.PASSWORD);
        }
    }

    @Override
    public void onAuthError(int code) {
        if (code == 601) {
            view.showServerError(currentStep);
        }
    }
}
