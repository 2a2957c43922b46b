/*
 * Login screen for the mail app that decides which login fragment to show for a chosen email
 * service, based on configuration flags for two-step auth and a universal screen. onCreate builds
 * an AuthStep from LoginScreenFactory before the base onCreate, initializes it afterwards, runs
 * the service flow and may add the license agreement dialog. Extras on the launching Intent decide
 * whether to fall back to other-domain login and whether the service chooser is added. Presenter
 * messages go through an inner handler that opens the mycom account picker when registration
 * returns.
 */
package ru.pelraro.ui.auth;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.my.mail.R;

import java.util.Date;

import ru.pelraro.analytics.MailAppDependencies;
import ru.pelraro.auth.AuthNavigator;
import ru.pelraro.auth.BaseLoginFragment;
import ru.pelraro.auth.BaseToolbarActivity;
import ru.pelraro.auth.BundleExtras;
import ru.pelraro.auth.DefaultMessageHandler;
import ru.pelraro.auth.EmailServiceResources;
import ru.pelraro.auth.LoginActivity;
import ru.pelraro.auth.LoginPresenter;
import ru.pelraro.auth.LoginPresenterImpl;
import ru.pelraro.auth.LoginSuggestFragment;
import ru.pelraro.auth.Message;
import ru.pelraro.config.Configuration;
import ru.pelraro.config.ConfigurationRepository;
import ru.pelraro.config.translation.TranslatedViewInflater;
import ru.pelraro.imageloader.ImageLoader2;
import ru.pelraro.logic.auth.BaseAuthDelegate;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.logic.experiment.LoginExperiment;
import ru.pelraro.logic.navigation.restoreauth.RegisterReturnParams;
import ru.pelraro.logic.navigation.restoreauth.ReturnParams;
import ru.pelraro.logic.navigation.restoreauth.ServiceChooserParams;
import ru.pelraro.logic.navigation.restoreauth.SessionRestoreHelper;
import ru.pelraro.registration.ui.AuthDelegate;
import ru.pelraro.registration.ui.DoregistrationFragment;
import ru.pelraro.ui.ActivityCallback;
import ru.pelraro.ui.BundleAnalyzer;
import ru.pelraro.ui.TutorialMyComFragment;
import ru.pelraro.ui.auth.bind.BindEmailFragment;
import ru.pelraro.ui.auth.universal.screen.AuthStep;
import ru.pelraro.ui.auth.universal.screen.AuthStepListener;
import ru.pelraro.ui.auth.universal.screen.LoginScreenFactory;
import ru.pelraro.ui.auth.welcome.WelcomeLoginFragment;
import ru.pelraro.ui.dialogs.LicenseAgreementDialog;
import ru.pelraro.ui.fragments.mailbox.MailboxSuggestFragment;
import ru.pelraro.ui.gradient.ColorScheme;
import ru.pelraro.util.CloudUtils;
import ru.pelraro.util.DarkThemeUtils;
import ru.pelraro.util.LicenseAgreementInfo;
import ru.pelraro.util.ThemeChangeRecreator;
import ru.pelraro.util.feedback.FeedbackService;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.LogConfig;
import ru.pelraro.utils.Locator;

@LogConfig(logLevel = Level.D, logTag = "MailRuLoginActivity")
public class MailRuLoginActivity extends LoginActivity implements MailTwoStepLoginScreenFragment.ExternalAccountHost,
        AuthStepListener {
    private BundleAnalyzer bundleAnalyzer;
    private ThemeChangeRecreator themeChangeRecreator;
    /**
     * Built in onCreate before super.onCreate. It supplies the layout and the fragment used when
     * the universal screen is required, and it receives step results.
     */
    private AuthStep loginScreen;

    private ConfigurationRepository getConfigurationProvider() {
        // The repository is looked up through the Locator on every call rather than being cached.
        return Locator.from(getApplicationContext()).locate(ConfigurationRepository.class);
    }

    private CommonDataManager getCommonDataManager() {
        return CommonDataManager.from(getApplication());
    }

    /**
     * Falls back to other-domain login only when the service, account type, login and new-mycom
     * extras are all absent. An empty login string is non-null, so it still counts as present.
     */
    private void checkIntentExtras() {
        String service = getIntent().getStringExtra("EMAIL_SERVICE_TYPE");
        String account = getIntent().getStringExtra("mailru_accountType");
        String accountLogin = getIntent().getStringExtra("add_account_login");
        boolean thisIsMyCom = getIntent().getBooleanExtra("REGISTER_NEW_MYCOM_ACCOUNT", false);
        // Called for its side effect: when the chooser applies, return work is scheduled. The
        // boolean result is discarded here.
        shouldShowServiceChooser();
        if (service == null && account == null && accountLogin == null && !thisIsMyCom) {
            loginWithService("LOGIN_TO_OTHER_DOMAIN", false);
        }
    }

    private boolean isMailRuDomain(String accountName) {
        // find accepts a match anywhere in the name, not only a match of the whole string.
        return ConfigurationRepository.from(getApplicationContext()).getConfiguration().getDomainPattern()
                .matcher(accountName).find();
    }

    private boolean isTwoStepAuthAllowed() {
        boolean isEnabled = ConfigurationRepository.from(getApplication()).getConfiguration().getTwoStepAuth().isEnabled();
        // Both cloud availability and the two-step flag must hold.
        return CloudUtils.isAvailable() && isEnabled;
    }

    private boolean isMailRuService(EmailServiceResources.MailServiceResources serviceResources) {
        // True only when two-step auth is enabled and the service is MAILRU or MAILRU_DEFAULT. Any
        // other value, including null, gives false.
        return ConfigurationRepository
                .from(getApplication())
                .getConfiguration()
                .getTwoStepAuth().isEnabled() &&
                (serviceResources == EmailServiceResources.MailServiceResources.MAILRU || serviceResources == EmailServiceResources.MailServiceResources.MAILRU_DEFAULT);
    }

    private boolean isTwoStepAuthRequired() {
        // Stricter than isTwoStepAuthAllowed because it also needs the universal screen flag,
        // though it ignores cloud availability.
        Configuration.TwoStepAuth twoStepAuth = ConfigurationRepository.from(getApplication()).getConfiguration().getTwoStepAuth();
        return twoStepAuth.isEnabled() && twoStepAuth.isUniversalScreenEnabled();
    }

    private boolean isTutorialPending() {
        // Defaults to true, so the tutorial counts as pending until markTutorialShown writes
        // false.
        return PreferenceManager.getDefaultSharedPreferences(this)
                .getBoolean("tutorial_my_com_service", true);
    }

    private void markTutorialShown() {
        PreferenceManager.getDefaultSharedPreferences(this)
                .edit()
                .putBoolean("tutorial_my_com_service", false)
                .apply();
    }

    private void showLicenseAgreement(Configuration configuration) {
        if (isFinishing()) {
            // A finishing activity gets no dialog.
            return;
        }
        Configuration.LicenseAgreementConfig licenseAgreement = configuration.getLicenseAgreementConfig();
        Date acceptDate = CommonDataManager.from(getApplicationContext()).getLicenseAcceptedDate();
        // Shows the dialog only when a summary link is configured, no acceptance date is stored
        // and no fragment with the tag is attached. The tag check stops repeated calls from adding
        // a second copy.
        if (licenseAgreement.getSummaryLink() != null && acceptDate == null &&
                getSupportFragmentManager().findFragmentByTag("license_agreement") == null) {
            LicenseAgreementInfo info = LicenseAgreementInfo.from(getApplicationContext());
            LicenseAgreementDialog licenseAgreementDialog = LicenseAgreementDialog.newInstance(
                    info.getLicenseUrl(), info.getPrivacyPolicyUrl());
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.add(licenseAgreementDialog, "license_agreement");
            // commitAllowingStateLoss lets the add go through even after state has been saved, at
            // the cost of not restoring the dialog from that state.
            transaction.commitAllowingStateLoss();

            MailAppDependencies.analytics(getApplicationContext()).onAgreementDialogShown();
        }
    }

    private void showWelcomeFragment() {
        showFragment(new TutorialMyComFragment());
    }

    private void showFragmentWithArgs(Bundle args) {
        // Receives the bundle carried by a registration-return message as its arguments.
        Fragment fragment = new MycomAccountPickerFragment();
        fragment.setArguments(args);
        showFragment(fragment);
    }

    @Override
    public void setDefaultAvatar(ImageView avatar, int itemType) {
        // Every item type gets the same drawable.
        avatar.setImageResource(R.drawable.avatar_conversation);
    }

    @Override
    public void loginWithResources(EmailServiceResources.MailServiceResources mailServiceResources) {
        // Example: a service whose default domain matches the configured domain pattern goes to
        // loginWithService with true, while any other service uses the base handling.
        String emailDomain = mailServiceResources.getDefaultDomain();
        if (isMailRuDomain(emailDomain)) {
            loginWithService(mailServiceResources.getService(), true);
        } else {
            super.loginWithResources(mailServiceResources);
        }
    }

    @Override
    public void loginToMailRuDomain() {
        // With proxy restore params present, the intent extras are left alone and no chooser is
        // added. Without them, an empty login extra is set before logging in and the chooser is
        // added under login_fragment.
        boolean intentWithDialogParams = getIntent().hasExtra("proxy_auth_restore_params");
        if (!intentWithDialogParams) {
            getIntent().putExtra("add_account_login", "");
        }
        loginWithService("LOGIN_TO_MAILRU_DOMAIN", true);
        if (!intentWithDialogParams) {
            addServiceChooser(R.id.login_fragment);
        }
        // Runs last so that it sees the extras written above.
        handleIntent(getIntent());
    }

    public void retryLogin() {
        // Re-evaluates the chooser, scheduling return work when it applies, then re-handles the
        // current intent without changing any extras.
        shouldShowServiceChooser();
        handleIntent(getIntent());
    }

    public void resetLoginFlow() {
        // Unlike retryLogin, this may first switch to other-domain login when the intent lacks the
        // service and account extras.
        checkIntentExtras();
        handleIntent(getIntent());
    }

    @Override
    public boolean shouldShowServiceChooser() {
        // Adds a side effect to the base decision: whenever the result is true, return work is
        // scheduled recording whether the com.my.mail package is installed. Each such call
        // schedules it again.
        boolean shouldShowServiceChooser = super.shouldShowServiceChooser();
        if (shouldShowServiceChooser) {
            boolean isComAccount = BundleExtras.isPackageInstalled(this, "com.my.mail");
            new SessionRestoreHelper(this).scheduleReturnWork(new ServiceChooserParams(isComAccount));
        }
        return shouldShowServiceChooser;
    }

    @Override
    protected Fragment createBindEmailFragment() {
        return new BindEmailFragment();
    }

    @Override
    protected DoregistrationFragment createRegistrationFragment() {
        return new RegistrationFragment();
    }

    @Override
    protected LoginPresenter createPresenter() {
        return new LoginPresenterImpl(getApplicationContext(), this);
    }

    @Override
    protected Fragment createGoogleFragment() {
        return new GoogleFragment();
    }

    @Override
    public void startExperiment() {
        LoginExperiment experiment = new LoginExperiment();
        experiment.startLoginExperiment(this);
    }

    @Override
    protected Fragment createServiceFragment(String emailServiceResources) {
        // The service string is parsed against the com.my.mail package before the fragment is
        // chosen.
        EmailServiceResources.MailServiceResources serviceResources = EmailServiceResources.MailServiceResources.fromString(emailServiceResources, "com.my.mail");
        // Example: when two-step and the universal screen are both on, every service gets the
        // login screen's fragment. With only two-step on, MAILRU gets
        // MailTwoStepLoginScreenFragment. With two-step off, every service gets LoginFragment.
        if (isTwoStepAuthRequired()) {
            return loginScreen.getFragment();
        }
        return isMailRuService(serviceResources) ? new MailTwoStepLoginScreenFragment() : new LoginFragment();
    }

    @Override
    public void reloadFromIntent() {
        // Reloading is delegated entirely to the presenter.
        presenter.reload();
    }

    @Override
    protected LoginSuggestFragment createServiceChooserFragment() {
        return new MailboxSuggestFragment();
    }

    @Override
    protected Fragment createMicrosoftFragment() {
        return new MicrosoftLoginFragment();
    }

    @Override
    protected Fragment createMycomFragment() {
        return new MycomLoginFragment();
    }

    @Override
    public void showWelcome() {
        WelcomeLoginFragment welcomeLoginFragment = new WelcomeLoginFragment();
        // The chooser is added under the same condition as in loginToMailRuDomain, only when no
        // proxy restore params are present.
        if (!getIntent().hasExtra("proxy_auth_restore_params")) {
            addServiceChooser(R.id.login_fragment);
        }
        replaceFragment(welcomeLoginFragment, true, true, "login_welcome_fragment_tag");
    }

    @Override
    protected Fragment createDefaultWebFragment() {
        return new MailSecondStepWrappedFragment();
    }

    @Override
    public void onComAccountRequested() {
        // The com account request goes through loginWithResources, so MYCOM also passes the
        // domain-pattern check there.
        loginWithResources(EmailServiceResources.MailServiceResources.MYCOM);
    }

    @Override
    public void onAuthRetry() {
        presenter.retry();
    }

    @Override
    protected AuthNavigator createServiceScreen() {
        return new ServiceChooserFragment();
    }

    @Override
    protected int getLayoutId2() {
        // Reads loginScreen, so this must not run before onCreate assigns it.
        return loginScreen.getLayout();
    }

    @Override
    protected AuthDelegate createDelegate() {
        return new BaseAuthDelegate<>();
    }

    @Override
    protected BaseLoginFragment createLoginFragment(String accountType, Bundle extra) {
        return MailRuLoginFragment.newInstance(accountType, extra);
    }

    @Override
    public void loadAvatar(ImageView imageView, String accountId, int type) {
        // The avatar is resolved by account id through ImageLoader2, which is located on each
        // call.
        Locator.from(this).locate(ImageLoader2.class).loadAvatar(accountId).into(imageView, null, this, null);
    }

    @Override
    public Resources getResources() {
        // Resources come from the application context, as in the account picker activity.
        return getApplicationContext().getResources();
    }

    @Override
    public LoginSuggestFragment.LoginSuggestSettings getSettings() {
        // Settings are built fresh from the current configuration on each call.
        Configuration configuration = getConfigurationProvider().getConfiguration();
        return new LoginSuggestSettingsImpl(configuration);
    }

    @Override
    public void onChooserDismissed() {
        RegisterReturnParams returnParams = (RegisterReturnParams) ReturnParams.fromIntent(getIntent());
        // Nothing happens unless the intent carries return params. When it does, they are copied
        // into a registration intent that is started under request code 3466.
        if (returnParams != null) {
            // setPackage limits the implicit action to components in this app.
            Intent intent = new Intent("ru.pelraro.auth.REGISTRATION").setPackage(getApplicationContext().getPackageName());
            returnParams.appendRegisterParams(intent);
            startActivityForResult(intent, 3466);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // These three steps run before super.onCreate so that any views it inflates use the
        // translated factory and the synced theme.
        bundleAnalyzer = new BundleAnalyzer(this);
        TranslatedViewInflater.installCompatFactory(this);
        DarkThemeUtils.syncWithContext(this);
        // The login screen must exist before the base onCreate, and it is initialized only after
        // the base onCreate has run.
        loginScreen = new LoginScreenFactory(this).createLoginScreen();
        super.onCreate(savedInstanceState);
        // Created after super.onCreate and first read in onResume, which the lifecycle runs later.
        themeChangeRecreator = new ThemeChangeRecreator(this);
        setLoginChecker(new DefaultLoginChecker());
        loginScreen.initialize();
        Configuration configuration = ConfigurationRepository.from(getApplication()).getConfiguration();
        runServiceFlow();
        // The license check runs after the service flow. If that flow has already finished the
        // activity, showLicenseAgreement returns early.
        showLicenseAgreement(configuration);
        ActivityCallback.Companion.register(this);
    }

    @Override
    protected void onFailRegistration() {
        // With two-step auth allowed, a failed registration returns to the previous back-stack
        // entry. Otherwise the whole activity closes.
        if (isTwoStepAuthAllowed()) {
            getSupportFragmentManager().popBackStack();
        } else {
            finish();
        }
    }

    @Override
    public void onMessageHandle(Message message) {
        // Base handling runs first, then the local handler, which only overrides the
        // registration-return case.
        super.onMessageHandle(message);
        message.accept(new MessageHandler());
    }

    @Override
    protected void onResume() {
        // The theme check runs before the base onResume.
        themeChangeRecreator.recreateIfThemeChanged();
        super.onResume();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        bundleAnalyzer.analyzeBundle(outState);
    }

    @Override
    protected void loginMycom() {
        // The tutorial appears only when it is pending and no accounts exist. The flag is cleared
        // right after showing, so later calls go to the base mycom login.
        if (isTutorialPending() && !getCommonDataManager().hasAccounts()) {
            // The keyboard is hidden before the tutorial fragment replaces the current screen.
            BaseToolbarActivity.hideKeyboard(this);
            showWelcomeFragment();
            markTutorialShown();
        } else {
            super.loginMycom();
        }
    }

    @Override
    public void onAuthRequested() {
        super.onAuthRequested();
        // The feedback prompt is shown after the base handling of the auth request.
        FeedbackService.obtain(getApplicationContext()).show();
    }

    @Override
    protected void resetServiceChooser() {
        // When the universal screen is required, resetting the chooser means restarting the
        // mail.ru domain login, chooser handling included.
        if (isTwoStepAuthRequired()) {
            loginToMailRuDomain();
        } else {
            super.resetServiceChooser();
        }
    }

    @Override
    public void onStepResult(ColorScheme colorScheme) {
        // The colour scheme of a finished step is forwarded to the login screen.
        loginScreen.onAuthResult(colorScheme);
    }

    @Override
    protected void showInitialChooser() {
        // If a welcome fragment is present, the chooser is shown with back navigation instead of
        // the base initial chooser.
        if (findWelcomeFragment() == null) {
            super.showInitialChooser();
        } else {
            showServiceChooserWithBack();
        }
    }

    /**
     * Only registration return is overridden. Other message types keep the DefaultMessageHandler
     * behaviour.
     */
    private class MessageHandler extends DefaultMessageHandler {
        @Override
        public void onRegistrationReturn(Message message) {
            showFragmentWithArgs(message.getBundle());
        }
    }
}
