/*
 * Runs the SDK authorization flow from BaseSdkAuthActivity, adding the app's theme, view inflater,
 * PIN lock, secure flag and a list-style account picker. onCreate sets up the inflater factory,
 * theme sync and bundle analyzer before the base creation runs, and the theme recreator and PIN
 * controller after it. onResume checks for a theme change before the base resume and checks the
 * PIN after it.
 */
package ru.pelraro.ui.auth;

import android.accounts.Account;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.my.mail.R;

import java.util.ArrayList;
import java.util.List;

import ru.pelraro.auth.AccountSelectionDialog;
import ru.pelraro.auth.AuthPresenter2;
import ru.pelraro.auth.BaseSdkAuthActivity;
import ru.pelraro.auth.sdk.MailRuAuthSdk;
import ru.pelraro.auth.sdk.OAuthParams;
import ru.pelraro.config.translation.TranslatedViewInflater;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.ui.BaseMailActivity;
import ru.pelraro.ui.BundleAnalyzer;
import ru.pelraro.ui.fragments.adapter.AccountAdapter;
import ru.pelraro.ui.fragments.adapter.AccountProfilesAdapter;
import ru.pelraro.ui.fragments.settings.pin.PinLockController;
import ru.pelraro.ui.webview.UserAgentConfigurator;
import ru.pelraro.util.DarkThemeUtils;
import ru.pelraro.util.ThemeChangeRecreator;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.LogConfig;

@LogConfig(logTag = "SdkAuthActivity", logLevel = Level.D)
public class SdkAuthActivity extends BaseSdkAuthActivity {

    private PinLockController pinController;
    private ThemeChangeRecreator themeChangeRecreator;
    private BundleAnalyzer bundleAnalyzer;

    @Override
    protected AuthPresenter2 createPresenter(OAuthParams params) {
        // Passes the OAuth parameters, the login hint, this activity and the application context.
        return new SdkAuthPresenter(params, getLoginHint(), this, getApplicationContext());
    }

    @Override
    protected DialogFragment createAccountDialog(List<Account> accounts) {
        // Copies the list, because newInstance accepts only an ArrayList.
        return AccountPickerDialog.newInstance(new ArrayList<>(accounts));
    }

    @Override
    protected String getUserAgent() {
        return UserAgentConfigurator.appendUserAgent(super.getUserAgent(), this);
    }

    @Override
    public Resources getResources() {
        // Returns the application's resources, not the activity's own.
        return getApplicationContext().getResources();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The PIN controller sees results first; only results it does not consume reach the base
        // class.
        if (!pinController.onActivityResult(requestCode, resultCode)) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Installed before super.onCreate, so the factory and the synced theme are in place before
        // the base class runs.
        TranslatedViewInflater.installCompatFactory(this);
        DarkThemeUtils.syncWithContext(this);
        bundleAnalyzer = new BundleAnalyzer(this);
        super.onCreate(savedInstanceState);
        // Turns the shared auth SDK instance off while this activity exists.
        MailRuAuthSdk.getInstance().setEnabled(false);
        themeChangeRecreator = new ThemeChangeRecreator(this);
        // Built after super.onCreate with the saved state, so a PIN check can resume after
        // recreation.
        pinController = new PinLockController(this, savedInstanceState);
    }

    @Override
    protected void onResume() {
        // Checked before super.onResume, so a theme change recreates the activity before resume
        // work runs.
        themeChangeRecreator.recreateIfThemeChanged();
        super.onResume();
        BaseMailActivity.applySecureFlag(this);
        // Checked on every resume, after the secure flag is applied.
        pinController.checkAuthorization();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Inspects the bundle after the base class has written its state into it.
        bundleAnalyzer.analyzeBundle(outState);
    }

    public static class AccountPickerDialog extends AccountSelectionDialog {

        static AccountSelectionDialog newInstance(ArrayList<Account> accounts) {
            AccountSelectionDialog dialog = new AccountPickerDialog();
            dialog.setAccountList(accounts);
            return dialog;
        }

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
            AccountAdapter adapter = new AccountProfilesAdapter(getContext(), accounts);
            // Marks the currently active login in the list; clicks go to this dialog as the
            // adapter's click listener.
            adapter.setActiveAccount(CommonDataManager.from(getContext()).getActiveLogin());
            builder.setAdapter(adapter, this);
            builder.setTitle(R.string.choose_account);
            builder.setCancelable(true);
            Dialog dialog = builder.create();
            // The dialog can be dismissed with back or by touching outside it.
            dialog.setCanceledOnTouchOutside(true);
            return dialog;
        }
    }
}
