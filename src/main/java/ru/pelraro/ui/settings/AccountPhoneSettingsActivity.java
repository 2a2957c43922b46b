/*
 * Runs a phone-number change flow inside one container, moving through four fragments: the
 * settings screen, confirmation of the current phone, entry of a new phone, and confirmation of
 * the new phone. Fragments call the navigator methods; each one replaces the container fragment
 * and pushes a back-stack entry named by a fresh State object. The State held in the state field
 * decides what Back does, either popping to a named entry or finishing. The state is written to
 * the saved-instance bundle and read back on recreation. Once the new phone is confirmed, it is
 * normalized, stored as account user data, and the activity finishes.
 */
package ru.pelraro.ui.settings;

import android.accounts.Account;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.my.mail.R;

import java.io.Serializable;

import ru.pelraro.analytics.MailAppDependencies;
import ru.pelraro.auth.Authenticator;
import ru.pelraro.snackbar.QueuedSnackBarUpdater;
import ru.pelraro.snackbar.SnackbarController;
import ru.pelraro.snackbar.SnackbarParams;
import ru.pelraro.ui.BaseMailActivity;
import ru.pelraro.ui.fragments.mailbox.PhoneSettingsNavigator;
import ru.pelraro.ui.fragments.settings.NewPhoneConfirmFragment;
import ru.pelraro.ui.fragments.settings.NewPhoneFragment;
import ru.pelraro.ui.fragments.settings.PhoneConfirmFragment;
import ru.pelraro.ui.fragments.settings.PhoneSettingsFragment;
import ru.pelraro.ui.snackbar.SnackbarPresenter;
import ru.pelraro.util.feedback.ToastFeedback;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.LogConfig;
import ru.pelraro.utils.PhoneNumberFormatter;

@LogConfig(logLevel = Level.D, logTag = "AccountPhoneSettingsActivity")
public class AccountPhoneSettingsActivity extends BaseMailActivity implements PhoneSettingsNavigator, SnackbarController {

    /**
     * Built in onCreate around the coordinator layout; the three SnackbarController methods only
     * forward to it.
     */
    private QueuedSnackBarUpdater snackbarHelper;
    /**
     * Current step of the flow. Its transaction name equals the name of the back-stack entry
     * pushed for the visible fragment, which is what lets popBackStack(name, 0) target that step.
     */
    private State state;

    /**
     * On a fresh start this adds the settings fragment under a named entry. On recreation the
     * FragmentManager restores the fragments itself, so only the State is read back.
     */
    private void showInitialScreen(Bundle savedInstanceState) {
        final FragmentManager fragmentManager = getSupportFragmentManager();
        final FragmentTransaction transaction = fragmentManager.beginTransaction();
        PhoneSettingsFragment phoneSettingsFragment = createSettingsFragment();
        if (savedInstanceState == null) {
            state = new ChangePhoneState();
            transaction.add(R.id.container, phoneSettingsFragment);
            // Naming this first entry is what allows openChangePhone and the Back handlers to pop
            // everything above it while keeping the settings screen.
            transaction.addToBackStack(state.getFragmentTransactionName());
            transaction.commit();
        } else {
            // Reads back the State written in onSaveInstanceState under the same key.
            state = (State) savedInstanceState.getSerializable("state");
        }
    }

    /**
     * The toolbar's navigation click finishes the activity outright and does not go through
     * state-based Back handling.
     */
    private void initToolbar() {
        final Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.account_settings_change_phone_title);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Stores the normalized number under the "phone_number" user-data key of the account whose
     * login arrived as the "account_login" extra. This is the same account type and key that
     * loadPhoneNumber reads.
     */
    private void savePhoneNumber(String currentNumber) {
        final String phone = PhoneNumberFormatter.normalize(currentNumber);
        final Account account = new Account(getIntent().getStringExtra("account_login"), "com.my.mail");
        final Application application = getApplication();
        Authenticator.getAccountManager(application).setUserData(account, "phone_number", phone);

    }

    private PhoneSettingsFragment createSettingsFragment() {
        final PhoneSettingsFragment fragment = new PhoneSettingsFragment();
        fragment.setArguments(new Bundle());
        return fragment;
    }

    /**
     * Static, so callers can read the stored number without an instance. The value is saved
     * normalized and is formatted here for display.
     */
    public static String loadPhoneNumber(Context context, String login) {
        final Account account = new Account(login, "com.my.mail");
        final String phone = Authenticator.getAccountManager(context.getApplicationContext()).getUserData(account, "phone_number");
        return PhoneNumberFormatter.format(phone);
    }

    /**
     * Shows through the presenter and returns false; DeleteAccountActivity returns true from the
     * same call.
     */
    @Override
    public boolean enqueue(SnackbarParams params) {
        snackbarHelper.show(params);
        return false;
    }

    @Override
    public void dismiss2(SnackbarParams params) {
        snackbarHelper.dismiss2(params);
    }

    /**
     * Passes the check token, registration token, code length, wait seconds and new phone as
     * fragment arguments. It then switches to NewPhoneConfirmState, whose Back handler returns to
     * the new-phone entry screen.
     */
    @Override
    public void openNewPhoneConfirmation(String regTokenCheck, String regToken, int codeLength, int waitSeconds, String phone) {
        final FragmentManager fragmentManager = getSupportFragmentManager();
        final FragmentTransaction transaction = fragmentManager.beginTransaction();
        final Fragment fragment = new NewPhoneConfirmFragment();
        final Bundle bundle = new Bundle();
        bundle.putString("reg_token_check", regTokenCheck);
        bundle.putString("reg_token", regToken);
        bundle.putInt("code_length", codeLength);
        bundle.putInt("wait_seconds", waitSeconds);
        bundle.putString("phone", phone);

        fragment.setArguments(bundle);

        // State is assigned before addToBackStack because the entry name is taken from it.
        state = new NewPhoneConfirmState();
        transaction.replace(R.id.container, fragment);
        transaction.addToBackStack(state.getFragmentTransactionName());
        transaction.commit();
    }

    /**
     * Final step: saves the number, shows a toast and finishes. The analytics call after finish()
     * still runs, because finish only schedules the activity's teardown.
     */
    @Override
    public void onNewPhoneConfirmed(String phone) {
        savePhoneNumber(phone);
        ToastFeedback.obtain(this).createBuilder().setText(R.string.phone_number_changed).show();
        finish();
        MailAppDependencies.analytics(this).phoneNumberAction("ConfirmNew_ConfirmSuccess");
    }

    @Override
    public void replace2(SnackbarParams oldSnack, SnackbarParams newSnack) {
        snackbarHelper.replace2(oldSnack, newSnack);
    }

    /**
     * Called after the current phone is verified. The token received here is handed to
     * NewPhoneFragment under the "reg_token_check" key, not "reg_token".
     */
    @Override
    public void onCurrentPhoneConfirmed(String regToken) {
        final FragmentManager fragmentManager = getSupportFragmentManager();
        final FragmentTransaction transaction = fragmentManager.beginTransaction();
        final Fragment fragment = new NewPhoneFragment();
        final Bundle bundle = new Bundle();
        bundle.putString("reg_token_check", regToken);
        fragment.setArguments(bundle);

        state = new NewPhoneState();
        transaction.replace(R.id.container, fragment);
        transaction.addToBackStack(state.getFragmentTransactionName());
        transaction.commit();
        MailAppDependencies.analytics(this).phoneNumberAction("ConfirmOld_ConfirmSuccess");
    }

    /**
     * Unlike the new-phone variant, the phone argument is not a parameter here; it is the
     * account's stored number, formatted by loadPhoneNumber.
     */
    @Override
    public void openPhoneConfirmation(String regToken, int codeLength, int waitSeconds) {
        final FragmentManager fragmentManager = getSupportFragmentManager();
        final FragmentTransaction transaction = fragmentManager.beginTransaction();
        final Fragment fragment = new PhoneConfirmFragment();
        final Bundle bundle = new Bundle();
        bundle.putString("reg_token", regToken);
        bundle.putInt("code_length", codeLength);
        bundle.putInt("wait_seconds", waitSeconds);
        bundle.putString("phone", loadPhoneNumber(this, getIntent().getStringExtra("account_login")));

        fragment.setArguments(bundle);

        state = new PhoneConfirmState();
        transaction.replace(R.id.container, fragment);
        transaction.addToBackStack(state.getFragmentTransactionName());
        transaction.commit();
    }

    /**
     * Pops back to the settings entry; flag 0 keeps that entry. For example, the stack
     * [ChangePhone, PhoneConfirm, NewPhone] becomes [ChangePhone].
     */
    @Override
    public void openChangePhone() {
        state = new ChangePhoneState();
        getSupportFragmentManager().popBackStack(state.getFragmentTransactionName(), 0);
    }

    /**
     * Back is delegated entirely to the current State and super is not called, so the default
     * back-stack pop never happens.
     */
    @Override
    public void onBackPressed() {
        state.onBackPressed(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.phone_settings_activity);
        final ViewGroup coordinator = (ViewGroup) findViewById(R.id.coordinator_layout);
        snackbarHelper = new SnackbarPresenter(coordinator, LayoutInflater.from(this), this);
        initToolbar();
        showInitialScreen(savedInstanceState);
        MailAppDependencies.analytics(getApplicationContext()).phoneNumberView();
    }

    /**
     * States are Serializable, so the current step survives recreation and is restored in
     * showInitialScreen.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable("state", state);
    }

    /**
     * A step of the flow. Each subclass passes its own entry name and defines Back by setting
     * activity.state and popping, or by finishing.
     */
    private static abstract class State implements Serializable {

        private final String TRANSACTION_NAME;

        State(String transactionName) {
            TRANSACTION_NAME = transactionName;
        }

        public String getFragmentTransactionName()
        {
            return TRANSACTION_NAME;
        }

        abstract void onBackPressed(AccountPhoneSettingsActivity activity);
    }

    /**
     * The settings screen is the bottom entry, so Back finishes instead of popping, which would
     * leave an empty container.
     */
    private static class ChangePhoneState extends State {

        ChangePhoneState() {
            super("ChangePhoneState");
        }

        @Override
        void onBackPressed(AccountPhoneSettingsActivity activity) {
            activity.finish();
        }
    }

    private static class PhoneConfirmState extends State {

        PhoneConfirmState() {
            super("PhoneConfirmState");
        }

        /**
         * Back from confirming the current phone returns to the settings screen.
         */
        @Override
        void onBackPressed(AccountPhoneSettingsActivity activity) {
            activity.state = new ChangePhoneState();
            activity.getSupportFragmentManager().popBackStack(activity.state.getFragmentTransactionName(), 0);
        }
    }

    private static class NewPhoneState extends State {

        NewPhoneState() {
            super("NewPhoneState");
        }

        /**
         * Back from new-phone entry goes to settings rather than to the current-phone
         * confirmation, so that confirmation must be repeated to continue.
         */
        @Override
        void onBackPressed(AccountPhoneSettingsActivity activity) {
            activity.state = new ChangePhoneState();
            activity.getSupportFragmentManager().popBackStack(activity.state.getFragmentTransactionName(), 0);
        }
    }

    private static class NewPhoneConfirmState extends State {

        NewPhoneConfirmState() {
            super("NewPhoneConfirmState");
        }

        /**
         * Back returns to the new-phone entry screen. For example, [ChangePhone, PhoneConfirm,
         * NewPhone, NewPhoneConfirm] becomes [ChangePhone, PhoneConfirm, NewPhone].
         */
        @Override
        void onBackPressed(AccountPhoneSettingsActivity activity) {
            activity.state = new NewPhoneState();
            activity.getSupportFragmentManager().popBackStack(activity.state.getFragmentTransactionName(), 0);
        }
    }
}
