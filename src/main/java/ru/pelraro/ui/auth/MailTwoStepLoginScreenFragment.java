/*
 * Runs a two-step sign-in screen: a login step where the user types an address and proceeds, and a
 * password step that shows the chosen address and avatar and can offer SMS sign-in. Clicks and
 * lifecycle events go to a TwoStepAuthPresenter, which drives the fragment back through its View
 * methods. setLoginAndShowStep looks the requested step up in the screens map, and that step's
 * AuthActionCallback switches layouts, buttons and focus. The presenter is created in onCreate,
 * attached in onCreateView, initialized in onViewCreated and detached in onDestroyView. The host
 * activity must implement ExternalAccountHost, or attaching throws.
 */
package ru.pelraro.ui.auth;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.bumptech.glide.request.RequestOptions;
import com.my.mail.R;

import java.util.EnumMap;

import ru.pelraro.analytics.MailAppDependencies;
import ru.pelraro.arbiter.RequestArbiter;
import ru.pelraro.auth.AuthErrorView;
import ru.pelraro.auth.AuthNavigator;
import ru.pelraro.auth.Authenticator;
import ru.pelraro.auth.BaseLoginScreenFragment;
import ru.pelraro.auth.BaseToolbarActivity;
import ru.pelraro.auth.DefaultMessageHandler;
import ru.pelraro.auth.FirstStepErrorView;
import ru.pelraro.auth.LoginActivity;
import ru.pelraro.auth.Message;
import ru.pelraro.config.ConfigurationRepository;
import ru.pelraro.imageloader.AvatarSize;
import ru.pelraro.imageloader.AvatarUrlCreator;
import ru.pelraro.imageloader.ImageLoader2;
import ru.pelraro.imageloader.ImageViewTarget;
import ru.pelraro.ui.fragments.mailbox.MailboxSyncController;
import ru.pelraro.uikit.view.FontButton;
import ru.pelraro.util.CloudUtils;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;
import ru.pelraro.utils.ConnectivityChecker;
import ru.pelraro.utils.Locator;
import ru.pelraro.utils.ProgressController;

@LogConfig(logTag = "MailTwoStepLoginScreenFragment", logLevel = Level.D)
public class MailTwoStepLoginScreenFragment extends BaseLoginScreenFragment implements TwoStepAuthPresenter.View,
        BaseToolbarActivity.BackPressedCallback, TwoStepAuthPresenter.LoginActions {

    /**
     * Main-thread handler for deferred focus requests; onDetach drops every pending post so no
     * queued focus call runs after the fragment leaves its host.
     */
    private final Handler uiHandler = new Handler(Looper.getMainLooper());
    /**
     * One callback per Step, filled from the constructor by initScreens, which maps all five Step
     * constants here. A step without an entry would make screens.get return null and fail in
     * setLoginAndShowStep, showInvalidEmailError and showServerError.
     */
    protected EnumMap<TwoStepAuthPresenter.View.Step, AuthActionCallback> screens = new EnumMap<>(TwoStepAuthPresenter.View.Step.class);
    protected View loginLayout;
    protected View signInSmsButton;
    protected View socialLoginButtons;
    /**
     * Installed into the progress controller only while the login step is shown. LoginScreen.apply
     * sets it and PasswordScreen.apply clears it.
     */
    protected ProgressController.KeyboardListener keyboardListener = new ContainerVisibilityListener();
    protected View addAccountContainer;
    protected FontButton proceedButton;

    private View passwordLayout;
    private ImageView avatarView;
    private TextView emailView;
    private ViewGroup loginButtonsContainer;
    protected AuthErrorView errorView;
    private ExternalAccountHost externalAccountHost;
    protected ProgressController progressController;
    protected TwoStepAuthPresenter presenter;
    private AuthEvents errorHandler;

    private final View.OnClickListener accountClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            presenter.onAccountClick();
        }
    };

    protected final View.OnClickListener addAccountClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            presenter.onAddAccountClick();
        }
    };

    protected final View.OnClickListener loginRetryClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Retries with the login that failed last, which comes from the base class, not with
            // the current field text.
            presenter.onRetryLogin(getLastFailedLogin());

        }
    };

    private final View.OnClickListener proceedClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            onProceedClick();
        }
    };

    private final View.OnClickListener signInClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The presenter is notified before performLogin starts the actual sign-in with the
            // entered credentials.
            presenter.onSignIn();
            performLogin();
        }
    };

    static {
        // Fetches this class's log once, when the class loads; the returned value is not kept.
        Log.getLog(MailTwoStepLoginScreenFragment.class);
    }

    public MailTwoStepLoginScreenFragment() {
        // Filling the map in the constructor makes every step available before any lifecycle
        // callback. A subclass override runs before that subclass's own field initializers, so it
        // must not rely on them.
        initScreens();
    }
    
    @Override
    protected void handleAuthFailed() {
        // Base failure handling runs first; only then does the presenter update its own state.
        super.handleAuthFailed();
        presenter.onAuthFailed();

    }

    @Override
    public void showDefaultError() {
        super.showDefaultError();
    }

    @Override
    public void focusField(TwoStepAuthPresenter.FocusedField focusedField) {
        // Both FocusedField values are handled. Fields are looked up by id in contentView on each
        // call, so that view must already be inflated.
        switch (focusedField) {
            case LOGIN:
                focusAndShowKeyboard(contentView.findViewById(R.id.login));
                break;
            case PASSWORD:
                focusAndShowKeyboard(contentView.findViewById(R.id.password));
                break;
        }
    }

    @Override
    public void onOAuthLogin(Authenticator.Type type) {
        // Opens the provider's fragment, then reports the provider type's string form to
        // analytics.
        showFragmentAnimated(type);
        MailAppDependencies.analytics(getContext()).loginActionOAuthLogin(type.toString());

    }

    @Override
    protected void focusAndShowKeyboard(View view) {
        // The view must hold focus before showSoftInput, because the input method only attaches to
        // the focused view; SHOW_IMPLICIT only asks for the keyboard and does not force it.
        view.requestFocus();
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
    }

    @Override
    public boolean handleToolbarBack() {
        // The toolbar back arrow goes to onBackPressed, while the hardware back key
        // (handleHardwareBack) goes to onNavigateUp. Both return true, so neither falls through to
        // default back handling.
        presenter.onBackPressed();
        return true;
    }

    @Override
    protected void startMailboxLoader() {
        // The sync task is started before the base loader runs.
        MailboxSyncController.from(getContext()).getSyncTask().start();
        super.startMailboxLoader();
    }

    @Override
    public void onFinish() {
        performLogin();
    }

    @Override
    public void showInvalidEmailError(TwoStepAuthPresenter.View.Step step) {
        // Returns early when detached, because hiding the keyboard and reading resources both need
        // the activity. The error goes through the step's callback, so password steps show it
        // under the password field and the login step shows it in errorView.
        if (getActivity() == null) {
            return;
        }
        BaseToolbarActivity.hideKeyboard(getActivity());
        screens.get(step).showError(getResources().getString(R.string.error_sms_email_invalid));
    }

    @Override
    public void startRegistration() {
        // Checks run in this order: offline shows a toast; otherwise a required account is handed
        // to the host; otherwise bind mode goes to the presenter; anything else opens
        // registration.
        if (ConnectivityChecker.isConnected(getActivity().getApplicationContext())) {
            if (CloudUtils.isComAccountRequired()) {
                openComAccount();
                return;
            }
            // The presenter binds the account only when the fragment was opened for binding and
            // the remote config enables binding; if either is false, plain registration opens.
            if (isLoginForBind() && ConfigurationRepository.from(getContext()).getConfiguration().getAccountBindingConfig().isEnabled()) {
                presenter.onBindAccount();
            } else {
                getAuthHost().onMessageHandle(new Message(Message.Id.ON_REGISTRATION_STARTED));
                AuthNavigator.showRegistration(getActivity(), "LoginView");
            }
        } else {
            super.showToast(getString(R.string.registration_unavailable));
        }
    }

    @Override
    public void openComAccount() {
        externalAccountHost.onComAccountRequested();
    }

    @Override
    public void setLoginText(String login) {
        loginEdit.setText(login);
    }

    @Override
    protected Message.MessageHandler createMessageHandler() {
        return new RegistrationMessageHandler();
    }

    @Override
    protected Authenticator.Type detectAuthType(String login, boolean attachOnly) {
        // When attachOnly is true, the login is matched against the attach-only domain list;
        // otherwise it is matched against the login domain list. The second argument is always
        // null here.
        return Authenticator.getTypeByLogin(login, null, attachOnly ? ConfigurationRepository.from(getContext()).getConfiguration().getAttachOnlyDomains() : ConfigurationRepository.from(getContext()).getConfiguration().getLoginDomains());
    }

    @Override
    protected int getLayoutId() {
        // Reads the layout from the presenter's theme, so it needs the presenter that onCreate
        // assigns.
        return presenter.getTheme().getLayoutId();
    }

    @Override
    protected String getDefaultDomain() {
        return Locator.from(getContext()).locate(ConfigurationRepository.class).getConfiguration().getDomainConfig().getDefaultDomain();
    }


    @Override
    public void dismiss() {
        FragmentManager fragmentManager = getFragmentManager();
        // With no fragment manager, nothing happens; otherwise the keyboard is hidden before the
        // back stack is popped.
        if (fragmentManager != null) {
            BaseToolbarActivity.hideKeyboard(getActivity());
            fragmentManager.popBackStack();
        }
    }

    @Override
    public void hideProgress() {
        dismissProgress();

    }

    @Override
    public boolean handleHardwareBack() {
        presenter.onNavigateUp();
        return true;
    }

    protected AuthErrorView createErrorView(View rootView) {
        // Subclass hook; the default binds the first-step error area by its id.
        return new FirstStepErrorView(rootView.findViewById(R.id.error_login_first_step));
    }

    protected TwoStepAuthPresenter createPresenter() {
        // Uses the application context and the DEFAULT theme, whose layout getLayoutId then
        // returns.
        return new TwoStepAuthPresenterImpl(getContext().getApplicationContext(), this, TwoStepAuthPresenter.View.Theme.DEFAULT);
    }

    @Override
    public void onVkConnect() {
        // Asks the auth host to start the connect flow, then records the provider type for
        // analytics.
        getAuthHost().onMessageHandle(new Message(Message.Id.START_VK_CONNECT_AUTH));
        MailAppDependencies.analytics(getContext()).loginActionOAuthLogin(Authenticator.Type.VK_CONNECT.toString());

    }

    protected void initScreens() {
        screens.put(TwoStepAuthPresenter.View.Step.PASSWORD, new PasswordScreen());
        screens.put(TwoStepAuthPresenter.View.Step.PASSWORD_WITHOUT_RESTORE, new PasswordWithoutRestoreScreen());
        screens.put(TwoStepAuthPresenter.View.Step.PASSWORD_WITH_SMS, new PasswordWithSmsScreen());
        // The SMS-reversed step uses ReorderedPasswordScreen, which moves the SMS button above
        // regular sign-in.
        screens.put(TwoStepAuthPresenter.View.Step.PASSWORD_WITH_SMS_REVERSED, new ReorderedPasswordScreen());
        screens.put(TwoStepAuthPresenter.View.Step.LOGIN, new LoginScreen());

    }

    public boolean isLoginForBind() {
        // Returns false when there are no arguments or the bind flag is absent.
        if (getArguments() != null) {
            return getArguments().getBoolean("login_screen_for_bind", false);
        }
        return false;
    }

    @Override
    protected void onProgressCancelled() {
        super.onProgressCancelled();
        // After the base cancel handling, every request tracked by the RequestArbiter is cancelled
        // as well.
        Locator.locate(getActivity().getApplicationContext(), RequestArbiter.class).cancelAll();
    }

    protected void onProceedClick() {
        // Clears a stale first-step error before the presenter validates the login again.
        // proceedWithLogin makes the same presenter call without clearing it.
        errorView.hideError();
        presenter.onProceed(getLogin());
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Fails fast at attach time, so openComAccount can call the host without a null check.
        if (context instanceof ExternalAccountHost) {
            externalAccountHost = (ExternalAccountHost) context;
        } else {
            throw new IllegalStateException("Host must implements MyComInitiator interface");
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // One object is stored twice: presenter for the flow, and errorHandler typed as its
        // AuthEvents supertype, which handleAuthError uses.
        errorHandler = presenter = createPresenter();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // loginEdit and forgotPasswordView are used right after this call, so they must already
        // hold views when the base returns.
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        // A new controller for each view; it is released in onDestroyView.
        progressController = ProgressController.create(getActivity());
        presenter.attachView(this);
        loginLayout = rootView.findViewById(R.id.two_step_login_layout);
        passwordLayout = rootView.findViewById(R.id.two_step_password_layout);
        // Removes any focus-change listener on the login field.
        loginEdit.setOnFocusChangeListener(null);
        avatarView = (ImageView) rootView.findViewById(R.id.user_avatar);
        addAccountContainer = rootView.findViewById(R.id.add_account_container);
        signInSmsButton = rootView.findViewById(R.id.sign_in_sms);
        socialLoginButtons = rootView.findViewById(R.id.social_login_methods);
        signInSmsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.onSignInBySmsClick();
            }
        });
        loginButtonsContainer = (ViewGroup) rootView.findViewById(R.id.login_buttons_container);
        errorView = createErrorView(rootView);
        emailView = (TextView) rootView.findViewById(R.id.user_email);
        proceedButton = (FontButton)rootView.findViewById(R.id.proceed_to_pass);
        addAccountContainer.setOnClickListener(addAccountClickListener);
        forgotPasswordView.setOnClickListener(restorePasswordClickListener);
        // The user container and the title image both trigger the same account action.
        rootView.findViewById(R.id.user_container).setOnClickListener(accountClickListener);
        rootView.findViewById(R.id.login_title_image_layout).setOnClickListener(accountClickListener);
        rootView.findViewById(R.id.sign_in).setOnClickListener(signInClickListener);
        proceedButton.setOnClickListener(proceedClickListener);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs once every onCreateView (subclasses' too) has bound its views, so the step shown
        // finds them in place, and before the views restore their saved state (the typed password).
        presenter.restoreState(savedInstanceState);
        // Runs after restoreState, so initialize sees any restored presenter state together with
        // initialLogin and the arguments.
        presenter.initialize(initialLogin, getArguments());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the controller and detaches the presenter, undoing what onCreateView set up.
        progressController.release();
        presenter.onDetach();
    }

    @Override
    public void onDetach() {
        uiHandler.removeCallbacksAndMessages(null);
        super.onDetach();
    }

    @Override
    public void onPause() {
        super.onPause();
        // After a successful sign-in, the pause is not reported; otherwise the presenter gets the
        // login currently entered.
        if (!isAuthSucceeded()) {
            presenter.onFragmentPause(getLogin());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        presenter.resume();
    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Presenter state goes into the same bundle that onViewCreated later passes to
        // restoreState.
        presenter.onSaveState(outState);
    }

    @Override
    public void showMessage(String message) {
        showInfoMessage(message);
    }

    @Override
    protected void proceedWithLogin() {
        presenter.onProceed(getLogin());
    }

    @Override
    public void openLoginScreen(Bundle args) {
        AuthNavigator.showRegistrationWithParams(getActivity(), "LoginView", args);
    }

    @Override
    public void showProgress() {
        showProgress2(null);
    }

    @Override
    public void setLoginAndShowStep(String login, TwoStepAuthPresenter.View.Step step) {
        // The login is stored before apply, because the step callbacks read it: the password steps
        // show it as the email and use it for the avatar URL, and the login step puts it back into
        // the field.
        this.login = login;
        screens.get(step).apply();
    }

    @Override
    public void showServerError(TwoStepAuthPresenter.View.Step step) {
        if (getActivity() == null) {
            return;
        }
        BaseToolbarActivity.hideKeyboard(getActivity());
        // Same path as showInvalidEmailError, but shows the R.string.error_code_601 text.
        screens.get(step).showError(getResources().getString(R.string.error_code_601));
    }

    @Override
    protected void handleAuthError(String message, int code) {
        super.handleAuthError(message, code);
        // Base handling runs first, then the presenter receives the numeric code.
        errorHandler.onAuthError(code);

    }

    @Override
    protected boolean isOAuthTypeSupported(Authenticator.Type oauthType) {
        // Returns false for every OAuth type.
        return false;
    }

    @Override
    protected String getAuthPackage() {
        // Also sent as the account type in RegistrationMessageHandler.buildArguments.
        return "com.my.mail";
    }

    @Override
    protected String getStepName() {
        return "second_step";
    }

    /**
     * Base password step; its subclasses adjust the forgot-password link and the SMS button after
     * calling super.apply.
     */
    public class PasswordScreen implements AuthActionCallback {

        private void loadAvatar() {
            RequestOptions options = new RequestOptions()
                    .placeholder(R.drawable.ic_avatar_placeholder)
                    .circleCrop();
            // Builds a 180x180 avatar URL for the current login; the placeholder shows until the
            // load finishes, and the image is cropped to a circle.
            String avatarUrl = Locator.from(getContext()).locate(AvatarUrlCreator.class).getAvatarUrl(MailTwoStepLoginScreenFragment.this.login, null, AvatarSize.IMAGE_SIZE_180x180.getSize());
            Locator.locate(getContext(), ImageLoader2.class).getLoader().load(avatarUrl, new ImageViewTarget(avatarView), options, getContext(), null);
        }

        private void focusInputField() {
            // Deferred to a later main-loop turn, so focus is requested after apply has made the
            // password layout visible.
            uiHandler.post(new Runnable() {
                @Override
                public void run() {
                    focusAndShowKeyboard(passwordEdit);
                }
            });
        }

        @Override
        public void apply() {
            // Removing the keyboard listener first stops ContainerVisibilityListener from showing
            // the add-account container again on this step.
            progressController.setKeyboardListener(null);
            loginEdit.clearFocus();
            passwordErrorView.hideError();
            loginLayout.setVisibility(View.GONE);
            passwordLayout.setVisibility(View.VISIBLE);
            signInSmsButton.setVisibility(View.GONE);
            // Clears any earlier password each time the step is shown.
            passwordEdit.setText("");
            addAccountContainer.setVisibility(View.GONE);
            emailView.setText(MailTwoStepLoginScreenFragment.this.login);
            forgotPasswordView.setVisibility(View.VISIBLE);
            focusInputField();
            loadAvatar();
        }

        @Override
        public void showError(String errorMessage) {
            passwordErrorView.showError(errorMessage);
        }
    }

    public class PasswordWithoutRestoreScreen extends PasswordScreen {

        @Override
        public void apply() {
            super.apply();
            // Must come after super.apply, which makes the link visible.
            forgotPasswordView.setVisibility(View.GONE);
        }
    }

    public class PasswordWithSmsScreen extends PasswordScreen {

        @Override
        public void apply() {
            super.apply();
            // super.apply has already hidden the button; it is shown again only when SMS sign-in
            // is enabled.
            signInSmsButton.setVisibility(CloudUtils.isSmsSignInEnabled() ? View.VISIBLE : View.GONE);
        }
    }

    private class ReorderedPasswordScreen extends PasswordWithSmsScreen {

        // Puts the SMS sign-in button above the regular sign-in button
        private void swapButtons(View button1, View button2) {
            // Removes every child, then adds back only these two with button2 first. button1 moves
            // to second place and gets the top margin, while button2 gets none.
            loginButtonsContainer.removeAllViews();
            ((ViewGroup.MarginLayoutParams) button1.getLayoutParams()).topMargin = getResources().getDimensionPixelSize(R.dimen.two_step_login_button_margin);
            ((ViewGroup.MarginLayoutParams) button2.getLayoutParams()).topMargin = 0;
            loginButtonsContainer.addView(button2);
            loginButtonsContainer.addView(button1);
        }

        @Override
        public void apply() {
            super.apply();
            View v1 = loginButtonsContainer.getChildAt(0);
            View v2 = loginButtonsContainer.getChildAt(1);
            // Swaps only when regular sign-in comes first. For example, [sign_in, sign_in_sms]
            // becomes [sign_in_sms, sign_in]; a second apply then sees sign_in_sms first and
            // leaves the order unchanged.
            if (v1.getId() == R.id.sign_in && v2.getId() == R.id.sign_in_sms) {
                swapButtons(v1, v2);
            }
        }
    }

    public class LoginScreen implements AuthActionCallback {

        protected void focusLoginField() {
            // Subclasses can override this to focus a different field.
            focusAndShowKeyboard(loginEdit);
        }

        @Override
        public void apply() {
            loginLayout.setVisibility(View.VISIBLE);
            passwordLayout.setVisibility(View.GONE);
            // Posted so the login field is focused once the login layout is visible.
            uiHandler.post(new Runnable() {
                @Override
                public void run() {
                    // Focus is requested on a later main-loop turn.
                    focusLoginField();
                }
            });
            loginEdit.setText(login);
            // Puts the cursor at the end of the restored login; for "a@b" the selection is 3.
            loginEdit.setSelection(loginEdit.getText().length());
            addAccountContainer.setVisibility(View.VISIBLE);
            errorView.hideError();
            forgotPasswordView.setVisibility(View.VISIBLE);
            // Installed last, so the add-account container shown just above hides while the
            // keyboard is up.
            progressController.setKeyboardListener(keyboardListener);
        }

        @Override
        public void showError(String errorMessage) {
            errorView.showError(errorMessage);
        }
    }

    /**
     * Implemented by the host activity; onAttach requires it and openComAccount calls it.
     */
    public interface ExternalAccountHost {
        void onComAccountRequested();
    }

    /**
     * Hides the add-account container while the keyboard is shown and shows it again when the
     * keyboard hides.
     */
    public class ContainerVisibilityListener implements ProgressController.KeyboardListener {

        @Override
        public void onKeyboardShown() {
            addAccountContainer.setVisibility(View.GONE);
        }

        @Override
        public void onKeyboardHidden() {
            addAccountContainer.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Returned by createMessageHandler. It replaces this screen with a LoginFragment when a second
     * step is required, and switches to the password step when the password is required.
     */
    public class RegistrationMessageHandler extends DefaultMessageHandler {

        protected Bundle buildArguments(Message msg) {
            Bundle args = new Bundle();
            args.putString("EMAIL_SERVICE_TYPE", MailTwoStepLoginScreenFragment.this.getEmailServiceType().toString());
            args.putString("mailru_accountType", MailTwoStepLoginScreenFragment.this.getAuthPackage());
            args.putString("add_account_login", MailTwoStepLoginScreenFragment.this.login);
            // Passes the login and password entered on this screen, marks the login as not an
            // existing account, and forwards the server parameters from the message bundle.
            args.putString("BUNDLE_PARAM_PASSWORD", MailTwoStepLoginScreenFragment.this.password);
            args.putBoolean("is_login_existing_account", false);
            args.putBundle("need_send_server_params", msg.getBundle());
            return args;
        }

        protected void openRegistration(Message msg) {
            // The cast requires the host to be a LoginActivity; any other host throws
            // ClassCastException.
            LoginActivity activity = (LoginActivity) MailTwoStepLoginScreenFragment.this.getActivity();
            Fragment loginScreenFragment = new LoginFragment();
            loginScreenFragment.setArguments(buildArguments(msg));
            activity.showFragmentAnimated(loginScreenFragment, false);
        }

        @Override
        public void onSecondStepRequired(Message msg) {
            // The message is ignored when the fragment is not added; otherwise this screen is
            // popped before the new fragment is shown.
            if (MailTwoStepLoginScreenFragment.this.isAdded() && MailTwoStepLoginScreenFragment.this.getFragmentManager() != null) {
                MailTwoStepLoginScreenFragment.this.getFragmentManager().popBackStack();
                openRegistration(msg);
            }
        }

        @Override
        public void onPasswordStepRequired(Message msg) {
            if (MailTwoStepLoginScreenFragment.this.isAdded() && MailTwoStepLoginScreenFragment.this.getFragmentManager() != null) {
                // Uses the same path as the presenter, with the login taken from the message's
                // "authAccount" entry.
                MailTwoStepLoginScreenFragment.this.setLoginAndShowStep(msg.getBundle().getString("authAccount"), TwoStepAuthPresenter.View.Step.PASSWORD);
            }
        }
    }
}
