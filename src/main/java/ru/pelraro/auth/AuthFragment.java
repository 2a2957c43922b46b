package ru.pelraro.auth;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.my.mail.R;

import ru.pelraro.auth.EmailServiceResources.MailServiceResources;
import ru.pelraro.resources.StringIds;

/**
 * A one-step login screen (login and password together) for the mail service its arguments name
 * ("EMAIL_SERVICE_TYPE"): a login the screen does not allow gets the host's invalid-login text, a
 * login that may sign in with an SMS code is offered it (when the code sign-in is on), and
 * cancelling the progress cancels the screen's requests.
 */
public class AuthFragment extends BaseLoginScreenFragment {

    protected String addAccountLogin;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addAccountLogin = initialLogin;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.two_step;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        view.findViewById(R.id.two_step_password_layout).setVisibility(View.VISIBLE);
        view.findViewById(R.id.proceed_to_pass).setVisibility(View.GONE);
        view.findViewById(R.id.sign_in).setOnClickListener(v -> onSignInClick());
        view.findViewById(R.id.add_account_container).setOnClickListener(v -> AuthNavigator.showRegistration(getActivity(), "LoginView"));
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        requestAuthCodeIfEnabled();
    }

    @Override
    protected boolean isTwoStepEnabled() {
        return false;
    }

    @Override
    protected void onSignInClick() {
        onLoginRequested();
    }

    /**
     * Signs in when the screen allows the login, else shows why not.
     */
    protected void onLoginRequested() {
        if (isLoginAllowed()) {
            performLogin();
        } else {
            showError(getString(getInvalidLoginTextId2()));
        }
    }

    protected boolean isLoginAllowed() {
        return !TextUtils.isEmpty(getLogin());
    }

    protected int getInvalidLoginTextId2() {
        return StringIds.invalid_login_error;
    }

    /**
     * The host; it must implement RegistrationParamsProvider.
     */
    protected RegistrationParamsProvider getRegistrationParamsProvider() {
        return (RegistrationParamsProvider) requireActivity();
    }

    /**
     * The hint above the fields.
     */
    protected View getHintView() {
        return contentView.findViewById(R.id.email_services_logos_imageview);
    }

    /**
     * The mail service a login belongs to.
     */
    protected MailServiceResources resolveDirectResources(String login) {
        return MailServiceResources.fromAccount(login);
    }

    /**
     * The service of the arguments, else the one of the login typed in.
     */
    @Override
    protected MailServiceResources getEmailServiceType() {
        Bundle args = getArguments();
        String service = args != null ? args.getString("EMAIL_SERVICE_TYPE") : null;
        if (service != null) {
            return MailServiceResources.fromString(service, args.getString("mailru_accountType"));
        }
        return resolveDirectResources(getLogin());
    }

    @Override
    protected Authenticator.Type detectAuthType(String login, boolean attachOnly) {
        return getAccountType(login, attachOnly);
    }

    protected Authenticator.Type getAccountType(String login, boolean useInternalPattern) {
        return Authenticator.getTypeByLogin(login, null, null);
    }

    /**
     * Asks whether the login may sign in with a code; nothing by default.
     */
    protected void requestAuthCodeIfEnabled() {
    }

    protected boolean canRequestAuthCode() {
        return isAdded() && !isAuthSucceeded() && !TextUtils.isEmpty(getLogin());
    }

    /**
     * Signs in with a code sent by SMS.
     */
    protected void requestAuthCode() {
        startAuthWithBundle(getLogin(), null, Authenticator.Type.SMS, getArguments());
    }

    @Override
    protected void onProgressCancelled() {
        super.onProgressCancelled();
        cancelArbiterRequests();
    }

    /**
     * Cancels the screen's own requests; none by default.
     */
    protected void cancelArbiterRequests() {
    }

    /**
     * Set by the arguments ("is_restore_skipped") when the screen is not to be offered again
     * after the app restarts.
     */
    protected boolean isRestoreSkipped() {
        Bundle args = getArguments();
        return args != null && args.getBoolean("is_restore_skipped", false);
    }
}
