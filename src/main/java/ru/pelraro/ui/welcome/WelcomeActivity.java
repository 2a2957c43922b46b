/*
 * Runs the welcome flow: an ordered chain of tutorial pages shown one at a time, an optional
 * registration-share overlay, a create-account button and login suggestions. Every page change
 * goes through showNextStep. It recovers the current page, advances the chain, and finishes with
 * RESULT_OK once no page remains. Permission answers and closing the overlay both advance the
 * chain. On a fresh start it may connect to the Google credentials API so the account's stored
 * password can be saved there. The save result arrives in onResult.
 */
package ru.pelraro.ui.welcome;

import android.accounts.Account;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.credentials.Credential;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.my.mail.R;

import java.lang.ref.WeakReference;

import ru.pelraro.analytics.MailAppDependencies;
import ru.pelraro.auth.Authenticator;
import ru.pelraro.auth.FragmentRemover;
import ru.pelraro.auth.LoginSuggestFragment;
import ru.pelraro.config.ConfigurationRepository;
import ru.pelraro.imageloader.ImageLoader2;
import ru.pelraro.ui.BaseMailActivity;
import ru.pelraro.ui.PictureBackgroundLoader;
import ru.pelraro.ui.RequestCode;
import ru.pelraro.ui.auth.LoginSuggestSettingsImpl;
import ru.pelraro.ui.fragments.PermissionRequestFragment;
import ru.pelraro.ui.fragments.mailbox.MailboxSyncController;
import ru.pelraro.ui.fragments.mailbox.RegShareFragment;
import ru.pelraro.ui.fragments.settings.BaseSettingsActivity;
import ru.pelraro.ui.fragments.tutorial.welcome.WelcomePagesFactory;
import ru.pelraro.ui.settings.ProtectionSettingsActivity;
import ru.pelraro.ui.welcome.factory.WelcomePage;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;
import ru.pelraro.utils.Locator;

@LogConfig(logLevel = Level.D, logTag = "WelcomeActivity")
public class WelcomeActivity extends BaseMailActivity
        implements PermissionRequestFragment.PermissionFragmentListener, LoginSuggestFragment.SettingsProvider,
        RegShareFragment.Host, ResultCallback<Status>, LoginSuggestFragment.AvatarLoader {

    private static final Log log = Log.getLog(WelcomeActivity.class);

    /**
     * Built in every onCreate, fresh or restored. showNextStep asks it for the current page
     * through the fragment manager.
     */
    private WelcomeFragmentChain tutorial;
    /**
     * Null unless connectSmartLock ran, which happens only on a fresh start with the setting on.
     * onDestroy checks for that before disconnecting.
     */
    private GoogleApiClient googleApiClient;

    private ConfigurationRepository getConfigurationRepository() {
        return Locator.from(this).locate(ConfigurationRepository.class);
    }

    private String getLoginSuggestionsTag() {
        return getString(R.string.welcome_login_suggestions_fragment_tag);
    }

    /**
     * Registration intent resolved only within this app's package and tagged with Welcome as its
     * source. startCreateAccount starts it for a result.
     */
    private Intent createRegistrationIntent() {
        return new Intent().setAction("ru.pelraro.auth.REGISTRATION")
                .putExtra("extra_registration_from", "Welcome")
                .setPackage(getPackageName())
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
    }

    /**
     * False when the container is missing, or when it or any ancestor is not visible. The value is
     * saved as show_add_account.
     */
    private boolean isCreateAccountVisible() {
        View container = findViewById(R.id.welcome_create_account_container);
        return container != null && container.isShown();
    }

    /**
     * The overlay counts as shown only once its fragment is attached under this tag. That is why
     * showRegShareFragment and removeRegShareFragment execute their transactions at once.
     */
    private boolean isRegShareShown() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        return fragmentManager.findFragmentByTag("reg_share_fragment") != null;
    }

    /**
     * On a fresh start the intent extra decides, and an absent extra means false. After recreation
     * the flag saved in onSaveInstanceState wins, so a closed overlay stays closed.
     */
    private boolean shouldShowRegShare(Bundle savedInstanceState){
        if (savedInstanceState == null) {
            return getIntent().hasExtra("show_reg_share")
                    && getIntent().getBooleanExtra("show_reg_share", false);
        } else {
            return savedInstanceState.getBoolean("show_reg_share");
        }
    }

    private void finishCancelled() {
        setResult(RESULT_CANCELED);
        finish();
    }

    /**
     * The account key is read now, so getAccountKey throws here if the intent lacks it. The
     * callbacks receive the application context and reach the activity only through a weak
     * reference.
     */
    private void connectSmartLock() {
        googleApiClient = new GoogleApiClient.Builder(getApplicationContext())
                .addConnectionCallbacks(new SmartLockConnectionCallbacks(getApplicationContext(), this, getAccountKey()))
                .addOnConnectionFailedListener(new ConnectionFailedListener())
                .addApi(Auth.CREDENTIALS_API)
                .build();
        // Connecting is asynchronous; the save attempt happens later in
        // SmartLockConnectionCallbacks.onConnected.
        googleApiClient.connect();
    }

    private void showFragment(Fragment fragment) {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        // Replace removes whatever page is in the container, so only one page fragment sits there
        // at a time.
        fragmentTransaction.replace(R.id.fragment_container, fragment, "ordered_fragment_tag");
        // This does not throw if state was already saved, but such a change can then be lost on
        // recreation.
        fragmentTransaction.commitAllowingStateLoss();
    }

    /**
     * Recovers the current page and advances past it. The create-account button shows only for
     * skippable pages. When advance returns null the chain is done and the activity finishes with
     * RESULT_OK.
     */
    private void showNextStep() {
        WelcomePage current = tutorial.restoreFactory(getSupportFragmentManager());
        WelcomePage next = tutorial.advance(current);
        if (next != null) {
            setCreateAccountVisible(next.isSkippable());
            getSupportActionBar().setTitle(next.getTitleResId());
            showFragment(tutorial.createCurrentFragment());
        } else {
            setResult(RESULT_OK);
            finish();
        }
    }

    /**
     * The overlay uses its own container, separate from the page container, so showing it does not
     * replace the current page.
     */
    private void showRegShareFragment(){
        RegShareFragment f = new RegShareFragment();

        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction ft = manager.beginTransaction();
        ft.replace(R.id.reg_share_fragment, f, "reg_share_fragment");
        ft.commitAllowingStateLoss();
        // Executing now lets isRegShareShown see the overlay at once. onCreate relies on this when
        // it checks isRegShareShown just after calling here.
        manager.executePendingTransactions();
        // Once the overlay is removed, showNextStep sets the next page's title over this one.
        getSupportActionBar().setTitle(R.string.reg_share_title);
    }

    /**
     * GONE removes the button from layout entirely, and a missing container is silently skipped.
     */
    private void setCreateAccountVisible(boolean visible) {
        View container = findViewById(R.id.welcome_create_account_container);
        if (container != null) {
            container.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void setDefaultAvatar(ImageView avatar, int size) {
        avatar.setImageResource(R.drawable.avatar_conversation);
    }

    /**
     * Throws IllegalArgumentException when the intent lacks the account key extra.
     */
    public String getAccountKey() {
        Intent intent = getIntent();
        if (!intent.hasExtra("welcome_screen_account_key")) {
            throw new IllegalArgumentException("account not found");
        }
        return intent.getStringExtra("welcome_screen_account_key");
    }

    @Override
    protected void onRequestResult(RequestCode code, int resultCode, Intent data) {
        super.onRequestResult(code, resultCode, data);
        switch (code) {
            // A create-account result of either OK or CANCELED finishes this activity with
            // RESULT_OK. Any other result code leaves it open.
            case CREATE_ACCOUNT:
                if (resultCode != RESULT_CANCELED && resultCode != RESULT_OK) {
                    return;
                }
                setResult(RESULT_OK);
                finish();
                break;
            // Answer to the resolution requested in onResult; it is only logged.
            case SAVE_SMART_LOCK_ACCOUNT:
                if (resultCode == RESULT_OK) {
                    log.d("Credentials saved");
                } else {
                    log.d("Canceled by user");
                }
                break;
        }
    }

    @Override
    public void onResult(Status status) {
        if (status.isSuccess()) {
            log.d("Credentials saved");
        } else if (status.hasResolution()) {
            try {
                status.startResolutionForResult(this, RequestCode.SAVE_SMART_LOCK_ACCOUNT.id());
            } catch (IntentSender.SendIntentException e) {
                log.d("SendIntentException, Save failed");
            }
        } else {
            log.d("Save failed , result = " + status.getStatusMessage() + ", status code = " + status.getStatusCode());
        }
    }

    /**
     * Called from the connection callback once the client is connected, with this activity as the
     * result callback.
     */
    void saveCredential(Credential credential) {
        Auth.CredentialsApi.save(googleApiClient, credential).setResultCallback(this);
    }

    @Override
    public void loadImage(ImageView mailPhoto, String mailPhotoUrl, int size) {
        ImageLoader2 imageLoader = Locator.from(this).locate(ImageLoader2.class);
        imageLoader.request(mailPhotoUrl).into(mailPhoto, null, this, null);
    }

    @Override
    public LoginSuggestFragment.LoginSuggestSettings getSettings() {
        // A new settings object is built from the current configuration on every call.
        return new LoginSuggestSettingsImpl(getConfigurationRepository().getConfiguration());
    }

    @Override
    public void onBackPressed() {
        // Back first closes the overlay, which also advances to the next page; otherwise the
        // activity is cancelled.
        if(isRegShareShown()) {
            removeRegShareFragment();
        } else {
            // RESULT_CANCELED is set before the default back handling runs.
            finishCancelled();
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WelcomeStep.create(this).setup();
        // The overlay can be shown before the page chain exists, because showing it does not touch
        // the chain.
        if(shouldShowRegShare(savedInstanceState)) {
            showRegShareFragment();
        }
        PictureBackgroundLoader.setupStatusBar(this);
        PictureBackgroundLoader.create(this, (ImageView) findViewById(R.id.picture_background), R.color.bg_placeholder).load();
        // Unlike setCreateAccountVisible, this assumes the container exists in the layout.
        findViewById(R.id.welcome_create_account_container).setOnClickListener(new RegisterClickListener());
        setupLoginSuggestions(getSettings());
        tutorial = new WelcomePagesFactory().createPages(this);
        // Only a fresh start picks the first page and may connect smart lock. After recreation the
        // restored fragments already hold the page, so only the button visibility is restored.
        if (savedInstanceState == null) {
            // While the overlay is up, the first page waits until removeRegShareFragment closes it
            // and calls showNextStep.
            if (!isRegShareShown()) {
                showNextStep();
            }
            boolean saveToSmartlockAfterLogin = BaseSettingsActivity.isSaveToSmartlockAfterLogin(getApplicationContext());
            log.d("saveToSmartlockAfterLogin = " + saveToSmartlockAfterLogin);
            // When true, the client connects and the save attempt happens in onConnected.
            if (saveToSmartlockAfterLogin) {
                connectSmartLock();
            }
        } else {
            setCreateAccountVisible(savedInstanceState.getBoolean("show_add_account"));
        }
        // Runs on every creation, including recreation.
        MailboxSyncController.getInstance(getApplicationContext()).getSyncTask().start();
        MailAppDependencies.analytics(getApplicationContext()).welcomeView();
    }

    @Override
    public String getAppPackage() {
        return "com.my.mail";
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Up navigation follows the back rules, but cancels without the default back handling.
        if (item.getItemId() == android.R.id.home) {
            if (isRegShareShown()) {
                removeRegShareFragment();
            } else {
                finishCancelled();
            }
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPermissionGranted() {
        showNextStep();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Portrait is requested again on every resume.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    @Override
    protected void onDestroy() {
        // Null when smart lock was never started, for example after recreation or with the setting
        // off.
        if (googleApiClient != null) {
            googleApiClient.disconnect();
        }
        super.onDestroy();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // shouldShowRegShare reads show_reg_share back in onCreate, and show_add_account restores
        // the button.
        outState.putBoolean("show_reg_share", isRegShareShown());
        outState.putBoolean("show_add_account", isCreateAccountVisible());
    }

    @Override
    public String getAnalyticsScreenName() {
        return "Welcome";
    }

    @Override
    public void onPermissionDenied() {
        // Denial advances the chain just as a grant does.
        showNextStep();
    }

    @Override
    public void removeRegShareFragment() {
        FragmentManager manager = getSupportFragmentManager();
        Fragment f = manager.findFragmentByTag("reg_share_fragment");
        FragmentTransaction ft = manager.beginTransaction();
        ft.remove(f);
        ft.commitAllowingStateLoss();
        // Executing now removes the overlay before showNextStep recovers and advances the page
        // chain.
        manager.executePendingTransactions();
        showNextStep();
    }

    /**
     * Hands the suggestions fragment found by tag, which may be null, to FragmentRemover together
     * with the current settings.
     */
    protected void setupLoginSuggestions(LoginSuggestFragment.LoginSuggestSettings settings) {
        String tag = getLoginSuggestionsTag();
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(tag);
        new FragmentRemover(fragment, settings).removeFragmentIfNeeded();
    }

    protected void startCreateAccount() {
        // The result comes back to onRequestResult under CREATE_ACCOUNT.
        startActivityWithCode(createRegistrationIntent(), RequestCode.CREATE_ACCOUNT);
    }

    /**
     * Static and holding the activity weakly, so a pending connection does not keep a destroyed
     * activity alive.
     */
    private static class SmartLockConnectionCallbacks implements GoogleApiClient.ConnectionCallbacks {

        private final Context context;
        private final WeakReference<WelcomeActivity> activityRef;
        private final String accountName;

        private SmartLockConnectionCallbacks(Context context, WelcomeActivity activity, String accountName) {
            this.context = context;
            this.activityRef = new WeakReference<>(activity);
            this.accountName = accountName;
        }

        /**
         * Fetches the stored password of this app's account with the given name and wraps name and
         * password in a credential.
         */
        private Credential buildCredential() {
            Account account = new Account(accountName, "com.my.mail");
            String password = Authenticator.getAccountManager(context).getPassword(account);
            return new Credential.Builder(accountName).setPassword(password).build();
        }

        @Override
        public void onConnected(Bundle bundle) {
            log.d("smartlock onConnected");
            WelcomeActivity activity = activityRef.get();
            // Saves only while the activity is still reachable, has fragments, and protection is
            // off. Otherwise the connection goes unused.
            if (activity != null && activity.hasFragments() && !ProtectionSettingsActivity.isProtectionEnabled(activity)) {
                activity.saveCredential(buildCredential());
            }
        }

        @Override
        public void onConnectionSuspended(int cause) {
            log.d("smartlock onConnectionSuspended");
        }
    }

    private static class ConnectionFailedListener implements GoogleApiClient.OnConnectionFailedListener {

        @Override
        public void onConnectionFailed(ConnectionResult connectionResult) {
            // Failure is only logged, and nothing is saved.
            log.d("smartlock onConnectionFailed");
        }
    }

    private class RegisterClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            MailAppDependencies.analytics(WelcomeActivity.this).logNewRegistrationClick();
            startCreateAccount();
        }
    }
}
