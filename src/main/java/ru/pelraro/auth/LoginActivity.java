/*
 * Hosts the sign-in flow as an abstract activity that swaps login screens into one fragment
 * container and keeps a back stack whose entry names match the fragment tags. Incoming intents,
 * messages from fragments and activity results each pick a login path, and every path ends in a
 * fragment push, a web or app-auth flow, or a call to startAuthenticate. Three fields are shared
 * between calls: the service type last chosen (later added to the success result), a flag that
 * blocks fragment commits while the stack is unwound, and a flag set by a returning welcome screen
 * that onResume consumes to reset the view. Subclasses supply the concrete fragments and the
 * service screen through the abstract factory methods.
 */
package ru.pelraro.auth;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Keep;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import ru.pelraro.resources.AnimationRes;
import ru.pelraro.resources.LayoutIds;
import ru.pelraro.resources.StringIds;
import ru.pelraro.resources.ViewIds;
import ru.pelraro.auth.request.MailServerParameters;
import ru.pelraro.auth.storage.AuthStorage;
import ru.pelraro.auth.webview.WebAuthFragment;
import ru.pelraro.auth.webview.WebDefaultFragment;
import ru.pelraro.auth.webview.WebNativeFragment;
import ru.pelraro.auth.webview.WebPasswordFragment;
import ru.pelraro.auth.webview.WebRecoveryFragment;
import ru.pelraro.auth.webview.VKConnectAuthResult;
import ru.pelraro.auth.webview.WebSecurityFragment;
import ru.pelraro.auth.webview.WebViewAction;
import ru.pelraro.auth.webview.WebViewState;
import ru.pelraro.registration.ui.DoregistrationFragment;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

@LogConfig(logLevel = Level.D, logTag = "LoginActivity")
public abstract class LoginActivity extends BaseAuthActivity implements
		LoginSuggestFragment.ServiceListener, LoginSuggestFragment.DismissListener, ServiceChooserCallbacks, BaseAuthFragment2.AuthHost, RegistrationParamsProvider, AccountSearchHost, MessageRouter, Completable {
	private static final Log log = Log.getLog(LoginActivity.class);
	/**
	 * False only while popAllBackStack is unwinding the stack; canCommitFragments reports it so
	 * other code can hold off on commits during that loop.
	 */
	private boolean canCommit = true;
	protected LoginPresenter presenter;
	/**
	 * Set in onActivityResult when request code 192 or 3466 returns result code 2, then cleared
	 * and acted on once in the next onResume.
	 */
	private boolean isWelcomeReturn;
	/**
	 * Service type last passed to setupLoginFragment, and null until then; onAuthSucceeded copies
	 * it into the result under EMAIL_SERVICE_TYPE.
	 */
	private String emailServiceType;

	@Override
	public void onChooserDismissed() {
	}

	/**
	 * loginGoogle2 uses this to choose between the domain login fragment and the OAUTH
	 * authenticator.
	 */
	protected boolean canLoginWithGoogle() {
		return hasGoogleAccount();
	}

	@Override
	protected boolean checkAccountAlreadyLogin(String login) {
		// With AuthStorage enabled, an account is never reported as already logged in, so the
		// superclass check is bypassed.
		if(AuthStorage.isEnabled()) {
			return false;
		} else {
			return super.checkAccountAlreadyLogin(login);
		}
	}

	@Override
	public String getScreenName() {
		return "SelectService";
	}

	@Override
	public Fragment findWelcomeFragment() {
		return getSupportFragmentManager().findFragmentByTag("login_welcome_fragment_tag");
	}

	@Override
	public Fragment findBindEmailFragment() {
		return getSupportFragmentManager().findFragmentByTag("bind_email_tag");
	}

	/**
	 * Adds the suggest fragment only if none is found under its tag and FragmentRemover allows
	 * auto-suggest. executePendingTransactions runs the add at once, so a following
	 * getServiceChooserFragment can find it.
	 */
	public void addServiceChooser(final int containerId) {
		if (getServiceChooserFragment() == null) {
			LoginSuggestFragment chooserFragment = createServiceChooserFragment();
			FragmentRemover removeHelper = new FragmentRemover(chooserFragment, getSettings());
			if (removeHelper.isAutoSuggestEnabled()) {
				final FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
				ft.add(containerId, chooserFragment, getServiceChooserTag());
				ft.commit();
				getSupportFragmentManager().executePendingTransactions();
			}
		}
	}

	/**
	 * The domain checks run before the switch, so a resource matching isMicrosoftDomain goes to
	 * loginMicrosoft2 whatever its enum case is. Cases not matched go to loginWithService with
	 * their service string and animation on.
	 */
	public void loginWithResources(EmailServiceResources.MailServiceResources resources) {
		if (resources.isMicrosoftDomain(this)) {
			loginMicrosoft2(resources);
		} else if (resources.isYahooDomain()) {
			loginYahoo2();
		} else if (resources.isYandexDomain()) {
			loginYandex2();
		} else {
			switch (resources) {
				case MYCOM:
					loginMycom();
					break;
				case GOOGLE:
					loginGoogle2();
					break;
				default:
					loginWithService(resources.getService(), true);
			}
		}
	}

	/**
	 * The superclass handles the message first, then MessageHandler dispatches it by type, and the
	 * top fragment receives it only if it implements AuthCallback.
	 */
	@Override
	public void onMessageHandle(Message message) {
		super.onMessageHandle(message);
		message.accept(new MessageHandler());
		Fragment f = getTopFragment();
		if (f instanceof AuthCallback) {
			((AuthCallback) f).onMessageHandle(message);
		}
	}

	@Override
	public void onAuthRequested() {
	}

	/**
	 * Reuses the fragment already tagged as the service chooser and calls createServiceScreen only
	 * when none exists, so two choosers are never created.
	 */
	public void showServiceChooserAnimated(boolean animated, boolean needAddToBackStack) {
		replaceFragment(getCurrentServiceFragment(), animated, needAddToBackStack, "service_chooser_fragment_tag");
	}

	public void showServiceChooserWithBack() {
		showServiceChooserAnimated(true, true);
	}

	protected abstract AuthNavigator createServiceScreen();

	/**
	 * The chooser is committed synchronously and without a back stack entry. It therefore becomes
	 * the base screen that getTopFragment falls back to when the stack is empty.
	 */
	public void commitServiceChooser() {
		Fragment chooserFragment = getCurrentServiceFragment();
		FragmentManager fm = getSupportFragmentManager();
		final FragmentTransaction ft = fm.beginTransaction();
		ft.replace(ViewIds.fragmentContainer, chooserFragment, "service_chooser_fragment_tag");
		ft.commitNowAllowingStateLoss();
	}

	@Override
	public void switchToAccount(String login) {
		log.d("switchToAccount " + login);
		super.switchToAccount(login);
	}

	@Keep
	private String getExtraFrom() {
		Bundle bundle = getIntent().getExtras();
		if (bundle != null && bundle.containsKey("extra_login_from")) {
			return bundle.getString("extra_login_from");
		}
		return null;
	}

	@Override
	protected void onToolbarBackClicked() {
		// The keyboard is hidden before popping. With an empty back stack, the activity finishes.
		hideKeyboard(this);
		FragmentManager fm = getSupportFragmentManager();
		if (fm.getBackStackEntryCount() > 0) {
			fm.popBackStack();
		} else {
			finish();
		}
	}

	private void startVkConnect() {
		createVKConnectDelegate().connect();
	}

	public void showLoginFragment(Fragment fragment, boolean animated, boolean needAddToBackStack) {
		replaceFragment(fragment, animated, needAddToBackStack, "login_fragment_tag");
	}

	/**
	 * Every screen replaces the current one in ViewIds.fragmentContainer, and the tag also serves
	 * as the back stack entry name, which getTopFragment depends on. Without animation, the enter
	 * and exit transitions are zero but the pop transitions remain, so going back is animated
	 * either way. commitAllowingStateLoss lets this run after the state has been saved.
	 */
	public void replaceFragment(Fragment fragment, boolean animated, boolean needAddToBackStack, String tag) {
		FragmentManager fm = getSupportFragmentManager();
		final FragmentTransaction ft = fm.beginTransaction();
		if (animated) {
			ft.setCustomAnimations(AnimationRes.enterAnim, AnimationRes.exitAnim, AnimationRes.popEnterAnim, AnimationRes.popExitAnim);
		} else {
			ft.setCustomAnimations(0, 0, AnimationRes.popEnterAnim, AnimationRes.popExitAnim);
		}
		ft.replace(ViewIds.fragmentContainer, fragment, tag);
		if (needAddToBackStack) {
			ft.addToBackStack(tag);
		}
		ft.commitAllowingStateLoss();
	}

	protected void showInitialChooser() {
		commitServiceChooser();
	}

	protected abstract Fragment createBindEmailFragment();

	/**
	 * popBackStackImmediate removes one entry per call, so the loop runs until the count reaches
	 * zero. canCommit is false for the whole loop.
	 */
	private void popAllBackStack() {
		FragmentManager fm = getSupportFragmentManager();
		canCommit = false;
		while (fm.getBackStackEntryCount() > 0) {
			fm.popBackStackImmediate();
		}
		canCommit = true;
	}

	private Fragment getCurrentServiceFragment() {
		Fragment fragment = findServiceChooserFragment();
		if (fragment == null) {
			fragment = createServiceScreen();
		}
		return fragment;
	}

	public Fragment findServiceChooserFragment() {
		return getSupportFragmentManager().findFragmentByTag("service_chooser_fragment_tag");
	}

	@Override
	protected BaseToolbarActivity.BackPressedCallback findBackPressedCallback() {
		Fragment f = getTopFragment();
		return f instanceof BaseToolbarActivity.BackPressedCallback? (BaseToolbarActivity.BackPressedCallback) f : null;
	}

	/**
	 * Finds the top screen by looking up the last back stack entry name as a fragment tag. For
	 * example, after showLoginFragment(f, true, true) the entry is named "login_fragment_tag", and
	 * the lookup returns f. With an empty stack or an unmatched name, it returns the chooser,
	 * which may itself be null.
	 */
	public Fragment getTopFragment() {
		FragmentManager fm = getSupportFragmentManager();
		int count = fm.getBackStackEntryCount();
		int position = count - 1;
		if (position < 0) {
			return findServiceChooserFragment();
		}
		FragmentManager.BackStackEntry backStackEntry = fm.getBackStackEntryAt(position);
		String tag = backStackEntry.getName();
		Fragment fragment = fm.findFragmentByTag(tag);
		if (fragment == null) {
			fragment = findServiceChooserFragment();
		}
		return fragment;
	}

	/**
	 * Empties the back stack, commits the chooser again as the base, then reports the login view
	 * with the current extra-from value.
	 */
	private void resetLoginView() {
		popAllBackStack();
		resetServiceChooser();
		ServiceLocator.getAccountService(getApplicationContext()).loginView(getExtraFrom());
	}

	/**
	 * Overwrites the keys with empty values instead of removing them. TextUtils.isEmpty checks in
	 * a later handleIntent then treat them as absent, and setupLoginFragment copies the empty
	 * values.
	 */
	private void clearLoginExtras() {
		getIntent().putExtra("mailru_accountType", "");
		getIntent().putExtra("add_account_login", "");
		getIntent().putExtra("is_login_existing_account", false);
	}

	/**
	 * Uses the SMS login action only for "LOGIN_TO_MYCOM_DOMAIN"; a null or any other type gets
	 * the generic LOGIN action. The package restricts which app receives the intent.
	 */
	static Intent createServiceIntent(String serviceType, String packageName) {
		Intent intent = new Intent();
		intent.setPackage(packageName);
		if (serviceType != null && serviceType.equals("LOGIN_TO_MYCOM_DOMAIN")) {
			intent.setAction("com.my.auth.LOGIN_SMS");
		} else {
			intent.setAction("ru.pelraro.auth.LOGIN");
		}
		return intent;
	}

	protected void loginWithService(String type, boolean animated) {
		Fragment fragment = createServiceFragment(type);
		setupLoginFragment(fragment, type, animated);
	}

	/**
	 * Compares against the string forms of three OAuth types, so a null accountType yields false.
	 */
	private boolean isOAuthService(String accountType) {
		return Authenticator.Type.OUTLOOK_OAUTH.toString().equals(accountType) ||
				Authenticator.Type.YAHOO_OAUTH.toString().equals(accountType) ||
				Authenticator.Type.YANDEX_OAUTH.toString().equals(accountType);
	}

	private void startAppAuth(Bundle extras) {
		createAppAuthDelegate(extras).startAuthorization(this);
	}

	@Override
	public void restartLogin() {
		// The chooser is set up first, unless the skip flag is present, so any login fragment that
		// handleIntent pushes sits above it.
		shouldShowServiceChooser();
		handleIntent(getIntent());
	}

	@Override
	public void handleIntent(Intent intent) {
		setIntent(intent);

		final String serviceType = intent.getStringExtra("EMAIL_SERVICE_TYPE");
		String accountType = intent.getStringExtra("mailru_accountType");
		String login = intent.getStringExtra("add_account_login");
		boolean firstMycomAccountRegistration = intent.getBooleanExtra("REGISTER_NEW_MYCOM_ACCOUNT", false);
		boolean skipChooser = intent.getBooleanExtra("skip_service_chooser", false);
		if ("LOGIN_TO_MYCOM_DOMAIN".equals(serviceType) || firstMycomAccountRegistration) {
			loginMycom();
		} else if (!isOAuthService(accountType) && !TextUtils.isEmpty(serviceType) && (!TextUtils.isEmpty(login) || skipChooser)) {
			loginWithService(serviceType, false);
		} else if (isOAuthService(accountType) && (!TextUtils.isEmpty(login) || skipChooser)) {
			startWebView(accountType, login);
		} else if (!TextUtils.isEmpty(accountType)) {
			loginWithService("LOGIN_TO_OTHER_DOMAIN", false);
		} else {
			clearLoginExtras();
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		// Only reports the login view again; the new intent is not routed through handleIntent
		// here.
		super.onNewIntent(intent);
		ServiceLocator.getAccountService(getApplicationContext()).loginView(getExtraFrom());
	}

	protected LoginPresenter createPresenter() {
		return new LoginPresenterImpl(this, this);
	}

	protected abstract Fragment createMycomFragment();

	protected abstract Fragment createGoogleFragment();

	protected abstract Fragment createServiceFragment(String service);

	protected abstract Fragment createMicrosoftFragment();

	protected abstract LoginSuggestFragment createServiceChooserFragment();

	protected Fragment createDefaultWebFragment() {
		return new WebDefaultFragment();
	}

	protected DoregistrationFragment createRegistrationFragment() {
		return new DoregistrationFragment();
	}

	protected int getLayoutId2() {
		return LayoutIds.loginActivity;
	}

	private void dispatchActivityResult(int requestCode, int resultCode, Intent data) {
		Fragment f;
		// Request codes owned by LoginSuggestFragment go to the suggest fragment even when it is
		// not on top; all others go to the top fragment. The result is dropped if the target is
		// null.
		if (LoginSuggestFragment.isOwnRequestCode(requestCode)) {
			f = getServiceChooserFragment();
		} else {
			f = getTopFragment();
		}
		if (f != null) {
			f.onActivityResult(requestCode, resultCode, data);
		}
	}

	/**
	 * Created lazily, so onCreate and any later caller share one presenter instance.
	 */
	protected LoginPresenter getOrCreatePresenter() {
		if (presenter == null) {
			presenter = createPresenter();
		}
		return presenter;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The login view is reported before the layout is set. The content view and action bar are
		// then in place before presenter.onCreate receives the saved state.
		ServiceLocator.getAccountService(getApplicationContext()).loginView(getExtraFrom());
		setContentView(getLayoutId2());
		initActionBar();
		presenter = getOrCreatePresenter();
		presenter.onCreate(savedInstanceState);
	}

	protected void loginYandex2() {
		log.d("loginYandex()");
		startAuthenticate(null, null, Authenticator.Type.YANDEX_OAUTH);
	}

	protected void loginYahoo2() {
		log.d("loginYahoo()");
		startAuthenticate(null, null, Authenticator.Type.YAHOO_OAUTH);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The flag is cleared before resetting, so the reset runs only once per welcome return.
		if (isWelcomeReturn) {
			isWelcomeReturn = false;
			resetLoginView();
		}
	}

	protected void resetServiceChooser() {
		commitServiceChooser();
	}

	protected void loginMycom() {
		setupLoginFragment(createMycomFragment(), "LOGIN_TO_MYCOM_DOMAIN", true);
	}

	/**
	 * The incoming bundle becomes the fragment arguments as is. Unlike setupLoginFragment, this
	 * leaves emailServiceType and the intent extras untouched.
	 */
	protected void loginMailRu(Bundle extras) {
		Fragment fragment = createServiceFragment(EmailServiceResources.MailServiceResources.MAILRU.getService());
		fragment.setArguments(extras);
		showFragment(fragment);
	}

	protected void runServiceFlow() {
		FragmentRemover removeHelper = new FragmentRemover(getServiceChooserFragment(), getSettings());
		removeHelper.removeFragmentIfNeeded();
	}

	protected void loginWithGoogleDomain() {
		setupLoginFragment(createGoogleFragment(), "LOGIN_TO_GOOGLE_DOMAIN", true);
	}

	/**
	 * With any com.google account present, the domain fragment opens; otherwise authentication
	 * starts with the OAUTH type.
	 */
	public void loginGoogle2() {
		log.d("loginGoogle()");
		if (canLoginWithGoogle()) {
			loginWithGoogleDomain();
		} else {
			startAuthenticate(null, null, Authenticator.Type.OAUTH);
		}
	}

	protected void loginMicrosoft2(EmailServiceResources.MailServiceResources type) {
		log.d("loginMicrosoft()");
		setupLoginFragment(createMicrosoftFragment(), type.getService(), true);
	}

	@Override
	public boolean shouldShowServiceChooser() {
		// The skip flag defaults to false, so the chooser is shown unless the intent asks to skip
		// it. When shown, the base chooser goes into the main container and the suggest fragment
		// into serviceChooserContainer.
		boolean needShow = !getIntent().getBooleanExtra("skip_service_chooser", false);
		if (needShow) {
			showInitialChooser();
			addServiceChooser(ViewIds.serviceChooserContainer);
		}
		return needShow;
	}

	/**
	 * Copies up to four intent extras into the arguments, then clears them, so a later
	 * handleIntent on the same intent does not log in again with them. The fragment is always
	 * pushed onto the back stack.
	 */
	private void setupLoginFragment(Fragment fragment, String serviceType, boolean animated) {
		emailServiceType = serviceType;

		Bundle args = new Bundle();
		args.putString("EMAIL_SERVICE_TYPE", serviceType);
		BundleExtras.copyString(args, getIntent().getExtras(), "mailru_accountType");
		BundleExtras.copyString(args, getIntent().getExtras(), "add_account_login");
		BundleExtras.copyBoolean(args, getIntent().getExtras(), "is_login_existing_account");
		BundleExtras.copyParcelable(args, getIntent().getExtras(), "proxy_auth_restore_params");
		fragment.setArguments(args);
		clearLoginExtras();
		showFragmentAnimated(fragment, animated);
	}

	public LoginSuggestFragment getServiceChooserFragment() {
		// The suggest fragment is found under a string resource tag, while the main-container
		// chooser uses the literal "service_chooser_fragment_tag".
		return (LoginSuggestFragment) getSupportFragmentManager().findFragmentByTag(getServiceChooserTag());
	}

	private String getServiceChooserTag() {
		return getString(StringIds.serviceChooserTag);
	}

	/**
	 * Maps each message type to a screen or flow: bundle messages become fragment arguments, and
	 * data messages cast getData to the type their handler expects.
	 */
	private class MessageHandler extends DefaultMessageHandler {

		@Override
		public void onBindEmail(Message message) {
			Fragment fragment = createBindEmailFragment();
			fragment.setArguments(message.getBundle());
			replaceFragment(fragment, true, true, "bind_email_tag");
		}

		@Override
		public void onMailruLogin(Message message) {
			loginMailRu(message.getBundle());
		}

		@Override
		public void onServerParamsReceived(Message message) {
			// The cast requires the data to be MailServerParameters; any other type throws
			// ClassCastException.
			getLoginFragment().applyServerParameters((MailServerParameters) message.getData());
		}

		@Override
		public void onWebViewAction(Message message) {
			getLoginFragment().applyWebViewAction((WebViewAction) message.getData());
		}

		@Override
		public void onWebViewState(Message message) {
			getLoginFragment().applyWebViewState((WebViewState) message.getData());
		}

		@Override
		public void onVkConnect(Message message) {
			startVkConnect();
		}

		/**
		 * The VK sheet's sign-in (AUTHENTICATE_VKCONNECT) signs the account bound to it in.
		 */
		@Override
		public void onMessageP(Message message) {
			VKConnectAuthResult result = (VKConnectAuthResult) message.getData();
			Bundle extras = new Bundle();
			extras.putString("login_extra_access_token", result.getAccessToken());
			extras.putString("login_extra_vkc_silent_token", result.getSilentToken());
			extras.putString("login_extra_vkc_uuid", result.getUuid());
			// The access token, silent token and uuid travel as extras to a VK_CONNECT
			// authentication with null first two arguments.
			startAuthenticate(null, null, Authenticator.Type.VK_CONNECT, extras);
		}

		@Override
		public void onRegistration(Message message) {
			replaceWithFragment(createRegistrationFragment(), message.getBundle());
		}

		@Override
		public void onShowPasswordWebView(Message message) {
			showPasswordWebView(message.getBundle());
		}

		@Override
		public void onShowSecurityWebView(Message message) {
			showSecurityWebView(message.getBundle());
		}

		@Override
		public void onShowRecoveryWebView(Message message) {
			showRecoveryWebView(message.getBundle());
		}

		@Override
		public void onShowDefaultWeb(Message message) {
			replaceWithFragment(createDefaultWebFragment(), message.getBundle());
		}

		@Override
		public void onLoginWithWebView(Message message) {
			loginWithWebView(message.getBundle());
		}

		@Override
		public void onEmailResources(Message message) {
			loginWithResources((EmailServiceResources.MailServiceResources) message.getData());
		}

		@Override
		public void onShowWebAuth(Message message) {
			showWebAuth(message.getBundle());
		}
	}

	public void showWebAuth(Bundle extras) {
		replaceWithFragment(new WebAuthFragment(), extras);
	}

	protected void showRecoveryWebView(Bundle extras) {
		replaceWithFragment(new WebRecoveryFragment(), extras);
	}

	protected void loginWithWebView(Bundle extras) {
		// A missing "use_native" key counts as true. Only an explicit false starts the app-auth
		// delegate instead of pushing a fragment.
		boolean isNative = extras.getBoolean("use_native", true);
		if (isNative) {
			replaceWithFragment(new WebNativeFragment(), extras);
		} else {
			startAppAuth(extras);
		}
	}

	/**
	 * Replaces any arguments the fragment already had. The fragment is always shown animated and
	 * added to the back stack.
	 */
	public void replaceWithFragment(Fragment fragment, Bundle args) {
		fragment.setArguments(args);
		showFragment(fragment);
	}

	public void showFragment(Fragment fragment) {
		showFragmentAnimated(fragment, true);
	}

	public void showFragmentAnimated(Fragment fragment, boolean animated) {
		showLoginFragment(fragment, animated, true);
	}

	protected void showSecurityWebView(Bundle extras) {
		replaceWithFragment(new WebSecurityFragment(), extras);
	}

	protected void showPasswordWebView(Bundle extras) {
		replaceWithFragment(new WebPasswordFragment(), extras);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Success is checked first, so request 3466 with RESULT_OK finishes the activity instead
		// of setting the welcome flag. The "Welcome" extra set here is what resetLoginView later
		// passes to loginView.
		super.onActivityResult(requestCode, resultCode, data);
		if (isActivityResultSuccess(requestCode, resultCode)) {
			setResult(RESULT_OK);
			finish();
		} else if ((requestCode == 192 || requestCode == 3466) && resultCode == 2) {
			isWelcomeReturn = true;
			getIntent().putExtra("extra_login_from", "Welcome");
		} else {
			dispatchActivityResult(requestCode, resultCode, data);
		}
	}

	/**
	 * Requires both checks: for example, request 3465 with result 14 is true, but request 192 with
	 * RESULT_OK is false.
	 */
	private boolean isActivityResultSuccess(int requestCode, int resultCode) {
		return (resultCode == RESULT_OK || resultCode == 14)
				&& (requestCode == 3465 || requestCode == 3466);
	}

	boolean hasGoogleAccount() {
		Account[] accounts = Authenticator.getAccountManager(getApplicationContext())
				.getAccountsByType("com.google");
		// A null array or no accounts gives false.
		return accounts != null && accounts.length > 0;
	}

	@Override
	public boolean canCommitFragments() {
		return canCommit;
	}

	@Override
	protected void onAuthSucceeded(Bundle result) {
		final String login = result.getString(AccountManager.KEY_ACCOUNT_NAME);
		if (getLoginChecker().isAccountLoggedIn(this, login, getAuthDelegate().getAccountType())) {
			getAuthDelegate().switchToAccount(login, this);
		} else {
			result.putString("EMAIL_SERVICE_TYPE", emailServiceType);
			super.onAuthSucceeded(result);
		}
	}

	@Override
	public boolean isCompleted() {
		// Reads "move_to_reg_params", false when absent.
		return getIntent().getBooleanExtra("move_to_reg_params", false);
	}

	@Override
	public String getAccountType2() {
		return getAuthDelegate().getAccountType();
	}
}
