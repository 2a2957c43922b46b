/*
 * Launch screen that decides where the app goes once configuration has loaded. onCreate registers
 * a weakly held config listener; when it fires, HideProgressAccessEvent hides the progress views
 * and posts processIntentRunnable after the splash delay. processIntent then picks one route:
 * restore-auth login, a login check, re-adding a logged-out account, switching to another valid
 * profile, adding a first account, or loading accounts before an optional interstitial.
 * AccountManager callbacks feed back into checkAccountDeletion or proceedAfterCredentials, and the
 * normal route ends in openMainActivity, which starts the main screen and finishes this one.
 */
package ru.pelraro.mailapp;

import android.accounts.Account;
import android.accounts.AccountManagerCallback;
import android.accounts.AccountManagerFuture;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Keep;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.my.mail.R;

import java.lang.ref.WeakReference;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Pattern;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.collections4.Predicate;

import ru.pelraro.MailApplication;
import ru.pelraro.analytics.AppSizeAnalyticsCommand;
import ru.pelraro.analytics.MailAppDependencies;
import ru.pelraro.arbiter.RequestArbiter;
import ru.pelraro.auth.AccountManagerWrapper;
import ru.pelraro.auth.Authenticator;
import ru.pelraro.config.ConfigurationRepository;
import ru.pelraro.config.InitConfigurationRepoManager;
import ru.pelraro.data.cmd.database.ClearContentCommandFactory;
import ru.pelraro.data.cmd.database.ClearMailContentCmd;
import ru.pelraro.data.cmd.database.InterstitialAdvertisingContentInfo;
import ru.pelraro.data.entities.AdLocation;
import ru.pelraro.data.entities.MailboxProfile;
import ru.pelraro.deviceinfo.DeviceInfo;
import ru.pelraro.deviceinfo.DeviceInfoProvider;
import ru.pelraro.logic.analytics.AnalyticsTracker;
import ru.pelraro.logic.content.AccessCallBackHolder;
import ru.pelraro.logic.content.AccessCallHandler;
import ru.pelraro.logic.content.AccessibilityException;
import ru.pelraro.logic.content.AuthAccess;
import ru.pelraro.logic.content.EditorRequest;
import ru.pelraro.logic.content.FragmentAccessEvent;
import ru.pelraro.logic.content.SetAccountEvent;
import ru.pelraro.logic.content.impl.AccessCheckedAction;
import ru.pelraro.logic.content.impl.BaseMailboxContext;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.logic.navigation.restoreauth.ReturnParams;
import ru.pelraro.logic.sync.AppSizeTrackingCommand;
import ru.pelraro.logic.sync.CredentialsCallbackHandler;
import ru.pelraro.portal.SessionCallbacks;
import ru.pelraro.ui.AccessActivity;
import ru.pelraro.ui.AccessFragment;
import ru.pelraro.ui.ErrorDialogFragment;
import ru.pelraro.ui.SlideStackActivity;
import ru.pelraro.ui.fragments.mailbox.InterstitialsFragment;
import ru.pelraro.ui.fragments.settings.BaseSettingsActivity;
import ru.pelraro.ui.portal.MailPortalActivity;
import ru.pelraro.util.analytics.DistributorResolver;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;
import ru.pelraro.utils.Locator;
import ru.pelraro.widget.WidgetUpdater;

@LogConfig(logTag = "SplashScreenActivity", logLevel = Level.D)
public class SplashScreenActivity extends AccessActivity implements InterstitialsFragment.InterstitialCallback, ErrorDialogFragment.ErrorDialogCallback {

    private static final Log LOG = Log.getLog(SplashScreenActivity.class);
    /**
     * Set in onCreate; profile lookups, profile switches and background commands in this class go
     * through it, so nothing here may touch it before onCreate.
     */
    private CommonDataManager dataManager;
    private AccountManagerWrapper accountManager;
    /**
     * Bound to the main looper so processIntentRunnable runs on the UI thread; onDestroy removes
     * any pending post.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    // Set once the interstitial has been attached or closed; the main screen opens on the second signal
    private boolean interstitialReady = false;
    /**
     * Login to continue with: the lowercased account_login extra, or the username returned by a
     * successful credentials update; null means no particular account was requested.
     */
    private String login;
    /**
     * True once processIntentRunnable has run; saved in onSaveInstanceState and restored in
     * onCreate, so a recreated screen neither re-registers the config listener nor relaunches the
     * logout or first add-account flow.
     */
    private boolean postResumeAccessed;
    private DeviceInfo deviceInfo;
    /**
     * Set by fragmentLifecycleCallbacks on the first attached InterstitialsFragment; null until an
     * interstitial has been shown.
     */
    private InterstitialsFragment interstitialsFragment;

    /**
     * Catches the first InterstitialsFragment attach after showInterstitialsOrContinue registers
     * it non-recursively, stores and starts that fragment, then unregisters itself so later
     * attaches are ignored.
     */
    private FragmentManager.FragmentLifecycleCallbacks fragmentLifecycleCallbacks = new FragmentManager.FragmentLifecycleCallbacks() {
        @Override
        public void onFragmentAttached(FragmentManager fm, Fragment f, Context context) {
            super.onFragmentAttached(fm, f, context);
            if ((SplashScreenActivity.this.interstitialsFragment == null) && (f instanceof InterstitialsFragment)) {
                SplashScreenActivity.this.interstitialsFragment = (InterstitialsFragment) f;
                SplashScreenActivity.this.startInterstitial();
                // Because it unregisters here, the callback has to be registered again before
                // another interstitial can be caught.
                SplashScreenActivity.this.getSupportFragmentManager().unregisterFragmentLifecycleCallbacks(SplashScreenActivity.this.fragmentLifecycleCallbacks);
            }
        }
    };

    /**
     * Marks the interstitial as attached before starting it, so a later onInterstitialClosed or
     * onAccessResumed goes on to the main screen; requires interstitialsFragment to be set
     * already.
     */
    private void startInterstitial() {
        this.interstitialReady = true;
        this.interstitialsFragment.start();
    }

    /**
     * Holds the activity through a WeakReference so registration with the config manager alone
     * does not keep the splash screen reachable; on load it sends HideProgressAccessEvent to start
     * routing.
     */
    private static class WeakActivityConfigListener implements InitConfigurationRepoManager.ConfigLoadListener {
        private final WeakReference<SplashScreenActivity> activityRef;

        private WeakActivityConfigListener(SplashScreenActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void onLoaded() {
            SplashScreenActivity activity = this.activityRef.get();
            // If the activity was collected or is finishing, nothing is sent and the listener
            // stays registered.
            if (activity != null && !activity.isFinishing()) {
                activity.sendEvent(new HideProgressAccessEvent(activity.getFragment()));
                // Removing itself after sending keeps a later onLoaded call from hiding the views
                // and posting processIntent a second time.
                InitConfigurationRepoManager.getInstance(activity.getApplicationContext()).removeListener(this);
            }
        }
    }

    /**
     * Example of the gate: if the close arrives before the attach, the flag only goes from false
     * to true and nothing opens; the attach then just starts the fragment, and the main screen
     * opens on the next onInterstitialClosed or onAccessResumed, since both now see the flag set.
     */
    @Override
    public void onInterstitialClosed() {
        if (this.interstitialReady) {
            // When isAccessible is false nothing happens now; onAccessResumed re-enters this
            // method with the flag still set, so the main screen opens then.
            if (isAccessible(this)) {
                startCheckAccess();
            }
        } else {
            this.interstitialReady = true;
        }
    }

    private void startCheckAccess() {
        sendEvent(new OpenMainAccessEvent(getFragment()));
    }

    /**
     * Starts a fresh splash screen with FLAG_ACTIVITY_CLEAR_TOP so activities above an existing
     * instance are removed; onContinue finishes the current one right after.
     */
    private void restartSelf() {
        Intent intent = createIntent(this);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    /**
     * Launches the splash screen with the logout action and the login; processIntent turns this
     * into an add-account request for that login with is_login_existing_account set, unless
     * postResumeAccessed is already true.
     */
    public static void startLogoutFlow(Context context, String login) {
        Intent intent = createIntent(context);
        intent.putExtra("account_login", login);
        intent.setAction("ru.pelraro.mailapp.ACTION_LOGOUT");
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

    /**
     * Resets the app to a logged-out state: wipes stored mail content, the data manager, the saved
     * current login and every account of the app's type, then relaunches the splash screen.
     * finish() only schedules the close, so the widget refresh, push unregistration and
     * unregisterAll after it still run in this call.
     */
    @Override
    public void onContinue() {
        clearMailContent();
        this.dataManager.clear();
        clearCurrentAccountLogin();
        removeAllAccounts();
        restartSelf();
        finish();
        WidgetUpdater.updateWidgets(this);
        ((MailApplication) getApplicationContext()).getPushTransport().unregister();
        this.dataManager.unregisterAll();
    }

    private void clearMailContent() {
        // The command is created with a null second argument, wrapped by
        // ClearContentCommandFactory and executed through the RequestArbiter located for this
        // context.
        ClearMailContentCmd clearMailContentCmd = new ClearMailContentCmd(getApplication(), null);
        ClearContentCommandFactory.create(clearMailContentCmd).execute(Locator.locate(this, RequestArbiter.class));
    }

    /**
     * Removes each account of type com.my.mail with null callback and handler, so no removal
     * result is awaited; an empty array does nothing.
     */
    private void removeAllAccounts() {
        Account[] accounts = this.accountManager.getAccountsByType("com.my.mail");
        int length = accounts.length;
        for (int index = 0; index < length; index++) {
            this.accountManager.removeAccount(accounts[index], null, null);
        }
    }

    /**
     * apply() updates the in-memory preferences at once and writes to disk asynchronously, so
     * later reads in this process already miss the login.
     */
    private void clearCurrentAccountLogin() {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
        SharedPreferences.Editor editor = preferences.edit();
        editor.remove("cur_account_login");
        editor.apply();
    }

    /**
     * Empty: the splash screen adds no work when access is granted.
     */
    @Override
    protected void onAccessed() {
    }

    @Override
    protected void checkAccess() throws AccessibilityException {
    }

    /**
     * After the base resume handling, a set interstitialReady flag is treated as a close signal,
     * so returning to this screen after the interstitial attached, or after an early close,
     * continues to the main screen.
     */
    @Override
    public void onAccessResumed() {
        super.onAccessResumed();
        if (this.interstitialReady) {
            onInterstitialClosed();
        }
    }

    protected boolean isAppUpgraded(Context context) {
        return ((MailApplication) context.getApplicationContext()).getAppUpgraded();
    }

    /**
     * Writes the distributor_key marker before firing the partner-build event with the first
     * resolved distributor; sendDistributorIfNeeded calls this only while the key is absent, so it
     * happens once per preferences store.
     */
    public void saveDistributorKey(SharedPreferences preferences) {
        preferences.edit().putString("distributor_key", "yes").apply();
        MailAppDependencies.analytics(this).partnerBuildEvent("google", getFirstDistributor().toString());
    }

    /**
     * Used by processIntent when the current profile is unauthorized and no other valid profile
     * exists: cancel starts adding a new account, sign-in re-authorizes the same login.
     */
    private static class SwitchAccountEvent2 extends SetAccountEvent<SplashScreenActivity> {
        private static final long serialVersionUID = -8353169265988414299L;

        public SwitchAccountEvent2(SplashScreenActivity owner, MailboxProfile profile) {
            super(owner, owner, profile);
        }

        @Override
        public void onCancelButtonClick() {
            getActivity().startAddAccount();
        }

        @Override
        public void onSignInButtonClick() {
            getActivity().launchAuthorization(getLogin());
        }
    }

    /**
     * Handles the check_access action: builds a mailbox context for the given login, checks that
     * it is authorized, and only then opens the main screen.
     */
    private static class LoginAccessEvent extends FragmentAccessEvent<AccessFragment, AccessCallHandler> {
        private static final long serialVersionUID = 4238563688110774995L;
        private final String mLogin;

        protected LoginAccessEvent(AccessFragment accessFragment, String login) {
            super(accessFragment);
            this.mLogin = login;
        }

        @Override
        public void access(final AccessCallBackHolder cb) throws AccessibilityException {
            BaseMailboxContext context = new BaseMailboxContext(new MailboxProfile(this.mLogin));
            AuthAccess access = new AuthAccess(getAppContextOrThrow(), context);
            // If this throws, the exception leaves access before the main screen opens or
            // onEventComplete runs.
            access.checkAuthorized();
            ((SplashScreenActivity) getOwnerOrThrow().getActivity()).openMainScreen();
            onEventComplete();
        }

        @Override
        protected AccessCallHandler getCallHandler(AccessFragment owner) {
            return new AccessCallHandler();
        }
    }

    /**
     * Template for events that run a single AccessAction: access builds an AccessCheckedAction
     * carrying the call-back holder, hands it the subclass's action, then completes the event.
     * Subclasses supply getAction and may extend prepareBuilder.
     */
    private static abstract class ActionAccessEvent extends FragmentAccessEvent<AccessFragment, AccessCallHandler> {
        private static final long serialVersionUID = 8837108892653391093L;

        protected abstract EditorRequest.AccessAction getAction(AccessFragment accessFragment);

        protected ActionAccessEvent(AccessFragment accessEventOwner) {
            super(accessEventOwner);
        }

        @Override
        public void access(final AccessCallBackHolder cb) throws AccessibilityException {
            AccessFragment f = getOwnerOrThrow();
            prepareBuilder(cb, getDataManagerOrThrow()).doAction(getAction(f));
            onEventComplete();
        }

        protected AccessCheckedAction<?> prepareBuilder(AccessCallBackHolder cb, CommonDataManager dataManager) {
            return new AccessCheckedAction<>(dataManager.getApplication(), dataManager).withAccessCallBack(cb);
        }

        @Override
        protected AccessCallHandler getCallHandler(AccessFragment owner) {
            return new AccessCallHandler();
        }

        @Override
        public boolean onCancelled() {
            return false;
        }
    }

    /**
     * Sent once configuration has loaded: hides the progress bar and its text and schedules
     * processIntent after the splash delay, which is what starts routing.
     */
    private static class HideProgressAccessEvent extends ActionAccessEvent {
        private static final long serialVersionUID = 6950053165241164469L;

        protected HideProgressAccessEvent(AccessFragment accessFragment) {
            super(accessFragment);
        }

        @Override
        protected EditorRequest.AccessAction getAction(final AccessFragment fragment) {
            return new EditorRequest.AccessAction() {
                @Override
                public void run() {
                    SplashScreenActivity activity = (SplashScreenActivity) fragment.getActivity();
                    HideProgressAccessEvent.this.hideView(activity, R.id.progress_bar);
                    HideProgressAccessEvent.this.hideView(activity, R.id.textView);
                    // The delay comes from BaseSettingsActivity.getSplashDelay; onDestroy removes
                    // this runnable, so a screen closed during the delay never routes.
                    activity.handler.postDelayed(activity.processIntentRunnable, BaseSettingsActivity.getSplashDelay(activity));
                }
            };
        }

        private void hideView(Activity activity, int viewId) {
            View progressView = activity.findViewById(viewId);
            if (progressView != null) {
                // The hidden views are GONE, so they also stop taking layout space.
                progressView.setVisibility(View.GONE);
            }
        }

        @Override
        protected AccessCheckedAction<?> prepareBuilder(AccessCallBackHolder cb, CommonDataManager dataManager) {
            // Chains withoutAuthorizedAccessCheck onto the base builder, while OpenMainAccessEvent
            // keeps the base builder unchanged.
            return super.prepareBuilder(cb, dataManager).withoutAuthorizedAccessCheck();
        }

        @Override
        public boolean onCancelled() {
            return false;
        }
    }

    /**
     * Opens the main screen through the access-checked action path; startCheckAccess sends it once
     * the interstitial gate passes.
     */
    private static class OpenMainAccessEvent extends ActionAccessEvent {
        private static final long serialVersionUID = 6950053165241164469L;

        protected OpenMainAccessEvent(AccessFragment accessFragment) {
            super(accessFragment);
        }

        @Override
        protected EditorRequest.AccessAction getAction(final AccessFragment fragment) {
            return new EditorRequest.AccessAction() {
                @Override
                public void run() throws AccessibilityException {
                    ((SplashScreenActivity) fragment.getActivity()).openMainScreen();
                }
            };
        }

        @Override
        public boolean onCancelled() {
            return false;
        }
    }

    /**
     * Plain explicit intent with no flags or extras; callers add their own.
     */
    public static Intent createIntent(Context context) {
        return new Intent(context, SplashScreenActivity.class);
    }

    /**
     * Returns null when no ReturnParams were found, and launchLoginFlow then passes that null as
     * the addAccount options.
     */
    private Bundle buildReturnParamsBundle(ReturnParams ret) {
        if (ret == null) {
            return null;
        }
        Bundle returnBundle = new Bundle();
        ret.appendParamsToStartLoginActivity(returnBundle);
        return returnBundle;
    }

    /**
     * Runs after a successful add-account: the deletion state is only logged; an unauthorized
     * current login goes back to updateCredentials, otherwise the main activity opens with
     * first_login set. A current profile must exist here, because getLogin() is called on it
     * directly.
     */
    private void checkAccountDeletion() {
        String login = this.dataManager.getCurrentProfile().getProfile().getLogin();
        AccountManagerWrapper amWrapper = Authenticator.getAccountManagerWrapper(getApplicationContext());
        LOG.d("is Account deleted = " + MailboxProfile.isAccountDeleted(amWrapper, login));
        if (isProfileUnauthorized(login)) {
            launchAuthorization(login);
        } else {
            openMainActivity(true);
        }
    }

    /**
     * True when any profile is both valid and listed among AccountManager accounts of the app's
     * type. Example: profiles [a, b], where a is valid but not in AccountManager and b is invalid,
     * gives false.
     */
    private boolean hasMoreValidProfiles() {
        List<MailboxProfile> allAccountsList = this.dataManager.getProfiles();
        Collections.sort(allAccountsList);
        LOG.d("hasMoreValidProfiles() after sort=" + allAccountsList);
        for (MailboxProfile authorizedProfile : allAccountsList) {
            AccountManagerWrapper amWrapper = Authenticator.getAccountManagerWrapper(getApplication());
            if (authorizedProfile.isValid(this.accountManager) && isProfileInAccountManager(authorizedProfile, amWrapper)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Defaults to true while the key is missing; sendAppInstallAnalytics writes false, so every
     * launch counts as the first until that has run.
     */
    public static boolean isFirstLaunch(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("app_first_launch", true);
    }

    /**
     * Matches the account name exactly, case-sensitively, against profile.getLogin(); with no
     * accounts of the type the answer is false.
     */
    private boolean isProfileInAccountManager(final MailboxProfile profile, AccountManagerWrapper accountManager) {
        return CollectionUtils.exists(Arrays.asList(accountManager.getAccountsByType("com.my.mail")), new Predicate<Account>() {
            @Override
            public boolean evaluate(Account account) {
                return account.name.equals(profile.getLogin());
            }
        });
    }

    private boolean hasCurrentProfile() {
        // getCurrentProfile() itself is dereferenced, so only the profile inside it may be null.
        return this.dataManager.getCurrentProfile().getProfile() != null;
    }

    private boolean hasProxyAuthRestoreParams() {
        return getIntent().hasExtra("proxy_auth_restore_params");
    }

    /**
     * Reads the key_unauthorized user data of the account; calling equals on the constant gives
     * false when the data is missing. The login must be non-empty, because
     * android.accounts.Account rejects an empty name.
     */
    private boolean isProfileUnauthorized(String cur_account_login) {
        AccountManagerWrapper amWrapper = Authenticator.getAccountManagerWrapper(getApplication());
        return "value_unauthorized".equals(amWrapper.getUserData(new Account(cur_account_login, "com.my.mail"), "key_unauthorized"));
    }

    /**
     * With no requested login, or one matching a stored profile (which then becomes the default),
     * the interstitial step runs; otherwise that login goes to updateCredentials, whose success
     * callback sets login and returns here.
     */
    private void proceedAfterCredentials() {
        if (this.login == null || selectMatchingProfile()) {
            showInterstitialsOrContinue();
        } else {
            launchAuthorization(this.login);
        }
    }

    /**
     * Stops at the first profile whose login equals this.login exactly and makes it the default;
     * the intent extra was lowercased in processIntent, while an updateCredentials username is
     * used as returned.
     */
    private boolean selectMatchingProfile() {
        for (MailboxProfile p : this.dataManager.getProfiles()) {
            if (p.getLogin().equals(this.login)) {
                this.dataManager.setDefaultProfile(p);
                return true;
            }
        }
        return false;
    }

    /**
     * Routing decision, run by processIntentRunnable after the splash delay. The checks are
     * ordered: accounts out of sync shows the error dialog and stops; then come restore-auth
     * params, the check_access action, the logout action, a missing current profile, an
     * unauthorized current profile, and finally the normal path. Example: check_access with an
     * unauthorized current profile still takes the LoginAccessEvent branch, because that branch is
     * tested first.
     */
    private void processIntent() {
        String account_login = getIntent().getStringExtra("account_login");
        if (account_login != null) {
            // Lowercased before any comparison; LoginAccessEvent below is given the raw extra
            // instead.
            this.login = account_login.toLowerCase();
        }
        LOG.d("Using extra login: " + this.login);
        LOG.d("Sending distributors...");
        sendDistributorIfNeeded();
        if (!this.dataManager.isAccountsInSync()) {
            LOG.d("Not all accounts are synced with AccountManager. Showing ErrorInAccountsDialog...");
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            ft.add(new ErrorDialogFragment(), "tag_no_accounts_dialog");
            // commitAllowingStateLoss lets the dialog be added even after state was saved, though
            // it is then lost if the activity is restored.
            ft.commitAllowingStateLoss();
            return;
        }
        MailboxProfile profile = this.dataManager.getCurrentProfile().getProfile();
        LOG.d("Using profile " + profile);
        LOG.d("Using action " + getIntent().getAction());
        if (hasProxyAuthRestoreParams()) {
            startRestoreAuthFlow();
        } else if (TextUtils.equals("check_access", getIntent().getAction())) {
            sendEvent(new LoginAccessEvent(getFragment(), getIntent().getStringExtra("account_login")));
        } else if ("ru.pelraro.mailapp.ACTION_LOGOUT".equals(getIntent().getAction()) && !this.postResumeAccessed) {
            String serviceType = getIntent().getStringExtra("EMAIL_SERVICE_TYPE");
            LOG.d(String.format("Requesting account add with login: %s, and service type %s", this.login, serviceType));
            addAccount(this.login, serviceType);
        } else if (!hasCurrentProfile()) {
            if (hasMoreValidProfiles()) {
                LOG.d("Profile not exists but others are. Switching to next...");
                setNextAccount();
            } else if (!this.postResumeAccessed) {
                LOG.d("No accounts exists at all. Requesting next account...");
                startAddAccount();
            }
        } else if (isProfileUnauthorized(profile.getLogin())) {
            LOG.d("Profile exists but not authorized");
            if (hasMoreValidProfiles()) {
                LOG.d("Setting next account...");
                setNextAccount();
            } else {
                LOG.d("No more valid accounts. Switching to next account...");
                runAccessEvent(new SwitchAccountEvent2(this, profile));
            }
        } else {
            LOG.d("Profile exists and authorized. Loading accounts...");
            // Accounts are loaded before proceedAfterCredentials searches the profiles.
            this.dataManager.loadAccounts();
            proceedAfterCredentials();
        }
    }

    /**
     * Opens the add-account flow with null options.
     */
    private void startAddAccount() {
        launchLoginFlow(null);
    }

    @Keep
    private String getAppVersion() {
        return this.deviceInfo.getAppVersion();
    }

    @Keep
    private String getDeviceName() {
        return DeviceInfo.getDeviceName();
    }

    @Keep
    private DistributorResolver.DistributorInfo getFirstDistributor() {
        return DistributorResolver.resolve(this);
    }

    @Keep
    private String getLanguage() {
        return this.deviceInfo.getLanguage();
    }

    @Keep
    private String getOsVersion() {
        return this.deviceInfo.getOsVersion();
    }

    @Keep
    private String getPlatform() {
        return this.deviceInfo.getOs();
    }

    @Keep
    private String getRegion() {
        return this.deviceInfo.getCountry();
    }

    /**
     * The result arrives in addAccountCallback; overridePendingTransition(0, 0) turns off the
     * transition animation.
     */
    private void launchLoginFlow(Bundle params) {
        this.accountManager.addAccount("com.my.mail", "ru.pelraro", null, params, this, this.addAccountCallback, null);
        overridePendingTransition(0, 0);
    }

    /**
     * Same request as launchLoginFlow, but with options that name the login, flag it as an
     * existing account and pass the service type, which is null when the extra is missing.
     */
    private void addAccount(String login, String serviceType) {
        Bundle params = new Bundle();
        params.putString("add_account_login", login);
        params.putBoolean("is_login_existing_account", true);
        params.putString("EMAIL_SERVICE_TYPE", serviceType);
        this.accountManager.addAccount("com.my.mail", "ru.pelraro", null, params, this, this.addAccountCallback, null);
        overridePendingTransition(0, 0);
    }

    /**
     * Reports the restore-auth analytics derived from ReturnParams, then opens login with those
     * params as options; with no params the options are null.
     */
    private void startRestoreAuthFlow() {
        ReturnParams returnParams = ReturnParams.fromIntent(getIntent());
        MailAppDependencies.analytics(this).sendRestoreAuthFlowAnalytic(ReturnParams.resolveName(returnParams), ReturnParams.resolveIsRestore(returnParams), ReturnParams.resolveHasAccounts(returnParams));
        launchLoginFlow(buildReturnParamsBundle(returnParams));
    }

    /**
     * Re-enters credentials for an existing account: a null or empty argument falls back to
     * this.login, so launchAuthorization("") with login "user1" updates user1. The login pattern
     * from the current configuration goes into the options, and the result goes to
     * updateCredentialsCallback.
     */
    private void launchAuthorization(String login) {
        Account account = new Account(TextUtils.isEmpty(login) ? this.login : login, "com.my.mail");
        Bundle params = new Bundle();
        Authenticator.AccountParamsBuilder builder = new Authenticator.AccountParamsBuilder(params);
        ConfigurationRepository appConfiguration = ConfigurationRepository.from(this);
        Pattern allowedMailru = appConfiguration.getConfiguration().getLoginPattern();
        builder.setLoginPattern(allowedMailru);
        this.accountManager.updateCredentials(account, "ru.pelraro", params, this, this.updateCredentialsCallback, null);
        overridePendingTransition(0, 0);
    }

    private void sendAppSizeAnalytics() {
        // Passes a null callback, so the command's result is not handled here.
        this.dataManager.executeCommand(new AppSizeAnalyticsCommand(getApplicationContext()), null);
    }

    private void sendDistributorIfNeeded() {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(this);
        if (!pref.contains("distributor_key")) {
            saveDistributorKey(pref);
        }
    }

    /**
     * Clears the first-launch flag before sending, so isFirstLaunch reads false on the next start
     * even if the analytics call throws.
     */
    private void sendAppInstallAnalytics() {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(this);
        SharedPreferences.Editor editor = pref.edit();
        editor.putBoolean("app_first_launch", false).apply();
        MailAppDependencies.analytics(this).appInstall(getAppVersion(), getPlatform(), getOsVersion(), getLanguage(), getDeviceName(), getRegion());
    }

    /**
     * onPostCreate calls this on every create, storing whether this start is the first launch.
     */
    private void saveFirstUsage(Boolean value) {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(this);
        SharedPreferences.Editor editor = pref.edit();
        editor.putBoolean("app_first_usage", value.booleanValue()).apply();
    }

    /**
     * Picks the first valid profile in sorted order, makes it the default and opens the main
     * screen. Unlike hasMoreValidProfiles, it does not check AccountManager presence, so the
     * chosen profile can differ; when no profile is valid it returns without navigating.
     */
    private void setNextAccount() {
        List<MailboxProfile> allAccountsList = this.dataManager.getProfiles();
        Collections.sort(allAccountsList);
        LOG.d("setNextAccount() accounts after sort() + " + allAccountsList);
        Iterator<MailboxProfile> it = allAccountsList.iterator();
        while (true) {
            if (it.hasNext()) {
                MailboxProfile authorizedProfile = it.next();
                if (authorizedProfile.isValid(this.accountManager)) {
                    this.dataManager.setDefaultProfile(authorizedProfile);
                    LOG.d("setNextAccount() setting next: " + authorizedProfile.getLogin());
                    openMainScreen();
                    break;
                }
            } else {
                break;
            }
        }
    }

    private void openMainScreen() {
        openMainActivity(false);
    }

    /**
     * Picks MailPortalActivity when the located SessionCallbacks is enabled, otherwise
     * SlideStackActivity. The first_login extra is added only for isLoginFlow, which only
     * checkAccountDeletion passes as true. The splash screen finishes after starting the target.
     */
    private void openMainActivity(boolean isLoginFlow) {
        Intent intent;
        if (Locator.locate(this, SessionCallbacks.class).isEnabled()) {
            intent = new Intent(this, MailPortalActivity.class);
        } else {
            intent = new Intent(this, SlideStackActivity.class);
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        if (isLoginFlow) {
            intent.putExtra("first_login", true);
        }
        startActivity(intent);
        overridePendingTransition(17432576, 17432577);
        finish();
    }

    /**
     * When an interstitial should show, the lifecycle callback is registered before show so the
     * attach is seen, and the main screen then waits for the interstitial gate; otherwise the main
     * screen opens directly.
     */
    private void showInterstitialsOrContinue() {
        if (InterstitialsFragment.shouldShow(this)) {
            getSupportFragmentManager().registerFragmentLifecycleCallbacks(this.fragmentLifecycleCallbacks, false);
            AdLocation location = AdLocation.withType(AdLocation.Type.SPLASH);
            InterstitialsFragment.show(this, new InterstitialAdvertisingContentInfo(location), true);
            return;
        }
        openMainScreen();
    }

    @Override
    @SuppressLint({"NewApi"})
    protected void onCreate(Bundle savedInstanceState) {
        LOG.d("SplashScreenActivity onCreate");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash_screen);
        this.dataManager = CommonDataManager.from(getApplicationContext());
        this.accountManager = Authenticator.getAccountManagerWrapper(this);
        boolean postResumeAccessed = true;
        if (savedInstanceState == null || !savedInstanceState.getBoolean("extra_post_resume_accessed")) {
            postResumeAccessed = false;
        }
        this.postResumeAccessed = postResumeAccessed;
        if (!this.postResumeAccessed) {
            InitConfigurationRepoManager.getInstance(getApplicationContext()).addListener(new WeakActivityConfigListener(this));
        }
        this.dataManager.executeCommand(new AppSizeTrackingCommand(this), null);
        // Must be set before onPostCreate, whose install analytics read it through the getters;
        // the lifecycle runs onCreate first.
        this.deviceInfo = DeviceInfoProvider.getInstance(this).getDeviceInfo();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops a pending processIntent so routing never runs for a destroyed activity.
        this.handler.removeCallbacks(this.processIntentRunnable);
    }

    /**
     * Example: a fresh install with no app_first_launch key gives true, so app_first_usage is
     * stored true, app-size and install analytics are sent and the key becomes false; the next
     * start stores false and sends app-size analytics only if isAppUpgraded.
     */
    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        LOG.d("SplashScreenActivity finish onPostCreate");
        boolean appFirstLaunch = isFirstLaunch(this);
        saveFirstUsage(Boolean.valueOf(appFirstLaunch));
        if (appFirstLaunch || isAppUpgraded(this)) {
            sendAppSizeAnalytics();
            if (appFirstLaunch) {
                Locator.from(this).locate(AnalyticsTracker.class).setFirstLaunch(true);
                sendAppInstallAnalytics();
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("extra_post_resume_accessed", this.postResumeAccessed);
    }

    /**
     * Sets postResumeAccessed only after processIntent returns, so the checks inside it still see
     * the previous value.
     */
    private final Runnable processIntentRunnable = new Runnable() {
        @Override
        public void run() {
            SplashScreenActivity.this.processIntent();
            SplashScreenActivity.this.postResumeAccessed = true;
        }
    };
    /**
     * Add-account result: failure or a network error finishes the splash screen; success continues
     * in checkAccountDeletion.
     */
    final AccountManagerCallback<Bundle> addAccountCallback = new AccountManagerCallback<Bundle>() {
        @Override
        public void run(AccountManagerFuture<Bundle> future) {
            new CredentialsCallbackHandler(future) {
                @Override
                public void onAuthFail() {
                    SplashScreenActivity.LOG.d("mAddAc\u0441ountCallback onAuthFail()");
                    SplashScreenActivity.this.finish();
                }

                @Override
                public void onNetworkException() {
                    SplashScreenActivity.LOG.d("mAddAc\u0441ountCallback onNetworkException()");
                    SplashScreenActivity.this.finish();
                }

                @Override
                public void onSuccess(String createdAccountName) {
                    SplashScreenActivity.LOG.d("mAddAc\u0441ountCallback onSuccess()");
                    SplashScreenActivity.this.checkAccountDeletion();
                }
            };
        }
    };
    /**
     * Credentials-update result: failure finishes the splash screen; success stores the returned
     * username as login and reruns proceedAfterCredentials.
     */
    final AccountManagerCallback<Bundle> updateCredentialsCallback = new AccountManagerCallback<Bundle>() {
        @Override
        public void run(AccountManagerFuture<Bundle> future) {
            new CredentialsCallbackHandler(future) {
                @Override
                public void onAuthFail() {
                    SplashScreenActivity.LOG.d("mUpdateCredentialsCallback onAuthFail()");
                    SplashScreenActivity.this.finish();
                }

                @Override
                public void onNetworkException() {
                    SplashScreenActivity.LOG.d("mUpdateCredentialsCallback onNetworkException()");
                    SplashScreenActivity.this.finish();
                }

                @Override
                public void onSuccess(String username) {
                    SplashScreenActivity.LOG.d("mUpdateCredentialsCallback onSuccess");
                    SplashScreenActivity.this.login = username;
                    SplashScreenActivity.this.proceedAfterCredentials();
                }
            };
        }
    };
}
