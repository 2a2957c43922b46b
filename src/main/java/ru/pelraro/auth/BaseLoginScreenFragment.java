package ru.pelraro.auth;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import com.my.mail.R;

import java.util.Collections;
import java.util.List;

import ru.pelraro.auth.EmailServiceResources.MailServiceResources;
import ru.pelraro.resources.StringIds;

/**
 * A login screen: the login field (with domain suggestions while a login without '@' is typed),
 * the password field and the restore-password link of the layout the subclass names. Sign-in
 * hands the login, the password and the sign-in type its login gives to the host
 * (Message.Id.AUTHENTICATE); the host's auth messages come back through onMessageHandle, first to
 * BaseAuthFragment2's handling, then to the subclass's message handler.
 */
public abstract class BaseLoginScreenFragment extends BaseAuthFragment2 {

    /**
     * The suggestions for a login being typed: how many characters start them, and the logins.
     */
    public interface SuggestionsBuilder {
        Pair<Integer, List<String>> build();
    }

    protected View contentView;
    protected EditText loginEdit;
    protected EditText passwordEdit;
    protected View forgotPasswordView;
    protected View smsView;
    protected AuthErrorView passwordErrorView;
    protected ArrayAdapter<String> domainAdapter;
    protected String initialLogin;
    protected String login;
    protected String password;
    private String lastFailedLogin;

    protected final View.OnClickListener restorePasswordClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Bundle bundle = new Bundle();
            bundle.putString("authAccount", getLogin());
            getAuthHost().onMessageHandle(new Message(Message.Id.SHOW_RECOVERY_WEB_VIEW, bundle));
        }
    };

    protected abstract int getLayoutId();

    /**
     * The login field, as the universal screens name it.
     */
    protected EditText getLoginInput() {
        return loginEdit;
    }

    /**
     * The restore-password link, as the universal screens name it.
     */
    protected View getMRestorePassword() {
        return forgotPasswordView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        initialLogin = args != null ? args.getString("add_account_login") : null;
        if (initialLogin == null && getActivity() != null) {
            initialLogin = getActivity().getIntent().getStringExtra("add_account_login");
        }
        login = initialLogin;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView = inflater.inflate(getLayoutId(), container, false);
        loginEdit = contentView.findViewById(R.id.login);
        passwordEdit = contentView.findViewById(R.id.password);
        forgotPasswordView = contentView.findViewById(R.id.restore_password);
        forgotPasswordView.setOnClickListener(restorePasswordClickListener);
        smsView = contentView.findViewById(R.id.sign_in_sms);
        passwordErrorView = createPrimaryErrorView(contentView);
        if (initialLogin != null) {
            loginEdit.setText(initialLogin);
        }
        setUpSuggestions();
        loginEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (isTwoStepEnabled()) {
                    proceedWithLogin();
                } else {
                    passwordEdit.requestFocus();
                }
                return true;
            }
        });
        passwordEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_NULL) {
                    onSignInClick();
                    return true;
                }
                return false;
            }
        });
        return contentView;
    }

    private void setUpSuggestions() {
        domainAdapter = new ArrayAdapter<>(requireContext(), android.R.layout.simple_dropdown_item_1line);
        if (!(loginEdit instanceof AutoCompleteTextView)) {
            return;
        }
        final AutoCompleteTextView field = (AutoCompleteTextView) loginEdit;
        field.setAdapter(domainAdapter);
        field.setOnItemClickListener((parent, view, position, id) -> onDomainSelected(position));
        field.addTextChangedListener(new android.text.TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(android.text.Editable s) {
                String typed = s.toString().trim();
                domainAdapter.clear();
                if (!typed.isEmpty() && typed.indexOf('@') < 0) {
                    Pair<Integer, List<String>> suggestions = createSuggestionsBuilder(typed, requireContext()).build();
                    field.setThreshold(suggestions.first);
                    domainAdapter.addAll(suggestions.second);
                }
            }
        });
    }

    /**
     * No suggestions unless a subclass builds them.
     */
    protected SuggestionsBuilder createSuggestionsBuilder(String potentialLogin, Context context) {
        return () -> new Pair<>(1, Collections.<String>emptyList());
    }

    /**
     * A suggested login was picked: it becomes the login.
     */
    protected void onDomainSelected(int position) {
        String item = domainAdapter.getItem(position);
        if (item != null) {
            loginEdit.setText(item);
            loginEdit.setSelection(item.length());
        }
    }

    /**
     * Where the password step's errors show.
     */
    protected AuthErrorView createPrimaryErrorView(View rootView) {
        return new FirstStepErrorView((TextView) rootView.findViewById(R.id.password_error));
    }

    /**
     * Whether the login is asked for first and the password on a step of its own.
     */
    protected boolean isTwoStepEnabled() {
        return true;
    }

    /**
     * The login step is done; by default signs in at once.
     */
    protected void proceedWithLogin() {
        performLogin();
    }

    protected void onSignInClick() {
        performLogin();
    }

    /**
     * The login typed in, trimmed; a login without '@' gets the default domain when there is one.
     */
    protected String getLogin() {
        String typed = loginEdit == null ? login : loginEdit.getText().toString();
        typed = typed == null ? "" : typed.trim();
        String domain = getDefaultDomain();
        if (!typed.isEmpty() && typed.indexOf('@') < 0 && !TextUtils.isEmpty(domain)) {
            typed = typed + "@" + domain;
        }
        return typed;
    }

    protected String getDefaultDomain() {
        return null;
    }

    protected String getLastFailedLogin() {
        return lastFailedLogin;
    }

    /**
     * Signs in with the login and password typed in; an empty password shows the default error.
     * An OAuth type this screen does not support signs in with the password.
     */
    protected void performLogin() {
        login = getLogin();
        password = passwordEdit.getText().toString();
        if (TextUtils.isEmpty(login) || TextUtils.isEmpty(password)) {
            passwordErrorView.showError(getString(StringIds.defaultError));
            return;
        }
        passwordErrorView.hideError();
        Authenticator.Type type = detectAuthType(login, false);
        if (type != Authenticator.Type.DEFAULT && !isOAuthTypeSupported(type)) {
            type = Authenticator.Type.DEFAULT;
        }
        startAuth(login, password, type);
    }

    protected Authenticator.Type detectAuthType(String login, boolean attachOnly) {
        return Authenticator.getTypeByLogin(login, null, null);
    }

    protected boolean isOAuthTypeSupported(Authenticator.Type oauthType) {
        return true;
    }

    /**
     * Signs in through the service of the type (its OAuth screen, which the host opens).
     */
    protected void showFragmentAnimated(Authenticator.Type type) {
        startAuthWithBundle(getLogin(), null, type, getArguments());
    }

    /**
     * The package of the accounts this screen signs in.
     */
    protected String getAuthPackage() {
        return Authenticator.ValidAccountTypes.MAIL_RU.getValue();
    }

    /**
     * The screen's name in the sign-in's steps.
     */
    protected String getStepName() {
        return "first_step";
    }

    /**
     * The mail service of the login typed in.
     */
    protected MailServiceResources getEmailServiceType() {
        return MailServiceResources.fromAccount(getLogin());
    }

    protected Message.MessageHandler createMessageHandler() {
        return new DefaultMessageHandler();
    }

    @Override
    public void onMessageHandle(Message msg) {
        super.onMessageHandle(msg);
        msg.accept(createMessageHandler());
    }

    @Override
    protected void handleAuthFailed() {
        lastFailedLogin = login;
        super.handleAuthFailed();
    }

    @Override
    protected void handleAuthError(String msg, int errorCode) {
        super.handleAuthError(msg, errorCode);
        onAuthError(msg, errorCode);
    }

    /**
     * The sign-in of the login failed with the message (null without one) and code.
     */
    protected void onAuthError(String errorMessage, int errorCode) {
        lastFailedLogin = login;
    }

    @Override
    protected void handleAuthSucceeded(Bundle result) {
        super.handleAuthSucceeded(result);
        startMailboxLoader();
    }

    /**
     * The account signed in; subclasses start loading its mail.
     */
    protected void startMailboxLoader() {
    }

    protected void showError(String message) {
        passwordErrorView.showError(message);
    }

    /**
     * Shows a sign-in error under the fields.
     */
    protected void showLoginError(String message) {
        passwordErrorView.showError(message);
    }

    /**
     * Clears the password and shows the error; grantVisible tells whether the login stays shown.
     */
    protected void showErrorAndReset(String message, boolean grantVisible) {
        resetInput();
        showLoginError(message);
    }

    protected void resetInput() {
        passwordEdit.setText("");
    }

    protected void navigateBack() {
        requireActivity().onBackPressed();
    }

    protected void showInfoMessage(String message) {
        showToast(message);
    }

    @Override
    public void showErrorMessage(String msg) {
        super.showErrorMessage(msg);
    }

    /**
     * Leaves the screen: back to the screen under it, or closes the activity when it is the last.
     */
    public void dismiss() {
        FragmentManager fragmentManager = getFragmentManager();
        if (fragmentManager != null && fragmentManager.getBackStackEntryCount() > 0) {
            fragmentManager.popBackStack();
        } else if (getActivity() != null) {
            getActivity().finish();
        }
    }
}
