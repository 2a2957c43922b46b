package ru.pelraro.ui.registration;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.my.mail.R;

import java.util.List;

import ru.pelraro.auth.Authenticator;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.registration.RegFlowAnalytics;
import ru.pelraro.registration.ui.AccountData;
import ru.pelraro.registration.ui.BaseAccountDataFragment;
import ru.pelraro.registration.ui.ErrorValue;
import ru.pelraro.registration.ui.SignupConfirmDelegate;
import ru.pelraro.ui.auth.universal.screen.LoginScreenFactory;
import ru.pelraro.ui.auth.universal.screen.RegistrationScreen;
import ru.pelraro.ui.fragments.SignupFragment;
import ru.pelraro.ui.registration.confirm.VkConnectRegistrationFragment;

/**
 * The registration screen (action ru.pelraro.auth.REGISTRATION), in the look of the configuration's
 * registration screen: the sign-up form; a submitted form is registered by
 * VkConnectRegistrationFragment, and the account it made is added as a sign-in adds it. The screen
 * ends RESULT_OK with the account for the sign-in screen that asked for it.
 */
public class RegistrationActivity extends AppCompatActivity implements
        BaseAccountDataFragment.RegChooserResultReceiver, BaseAccountDataFragment.ConfirmationReceiver {

    private static final String FORM_TAG = "signup_form";
    private static final String REGISTRATION_TAG = "signup_registration";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        RegistrationScreen screen = new LoginScreenFactory(this).createRegistrationScreen();
        screen.applyStyle();
        super.onCreate(savedInstanceState);
        setContentView(screen.getSwitcherLayout());
        screen.initialize();
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.registration_container, new SignupFragment(), FORM_TAG).commit();
        }
    }

    /**
     * Registers the account of the form (a step without a view).
     */
    public void register(AccountData accountData) {
        Bundle args = new Bundle();
        args.putSerializable(BaseAccountDataFragment.ARG_ACCOUNT_DATA, accountData);
        Fragment registration = new VkConnectRegistrationFragment();
        registration.setArguments(args);
        getSupportFragmentManager().beginTransaction().add(registration, REGISTRATION_TAG).commit();
    }

    @Override
    public void onAccountRegistered(SignupConfirmDelegate.RegistrationResult result, AccountData accountData,
                                    String authType, RegFlowAnalytics flow) {
        addAccount(accountData.getLogin(), accountData.getPassword(), authType);
    }

    /**
     * Adds the account with the sign-in type it was made by (its "type" user data) and ends the
     * screen with it.
     */
    public void addAccount(String login, String password, String authType) {
        Bundle userData = new Bundle();
        userData.putString("type", authType);
        CommonDataManager.from(getApplicationContext())
                .addAccount(new Account(login, Authenticator.ValidAccountTypes.MAIL_RU.getValue()), password, userData);
        Intent result = new Intent().putExtra(AccountManager.KEY_ACCOUNT_NAME, login)
                .putExtra(AccountManager.KEY_ACCOUNT_TYPE, Authenticator.ValidAccountTypes.MAIL_RU.getValue());
        setResult(RESULT_OK, result);
        finish();
    }

    /**
     * The server wants the phone confirmed first: there is no such step, the sign-up failed.
     */
    @Override
    public void onSwitchToSmsCodeFragment() {
        onChooseQuestionError(null, null, null);
    }

    /**
     * The registration failed: the form shows the first error, or that the mailbox was not made.
     */
    @Override
    public void onChooseQuestionError(List<ErrorValue> errors, AccountData accountData, String action) {
        Fragment registration = getSupportFragmentManager().findFragmentByTag(REGISTRATION_TAG);
        if (registration != null) {
            getSupportFragmentManager().beginTransaction().remove(registration).commit();
        }
        SignupFragment form = (SignupFragment) getSupportFragmentManager().findFragmentByTag(FORM_TAG);
        form.showError(errors == null || errors.isEmpty() ? getString(R.string.signup_failed) : errors.get(0).getMessage());
    }
}
