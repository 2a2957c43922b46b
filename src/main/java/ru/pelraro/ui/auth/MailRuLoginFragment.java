/*
 * Login fragment that turns check results carried in a bundle into done, fail, error or
 * re-authenticate paths, and runs IMAP authentication. Before the IMAP command runs, authenticate
 * schedules return work through SessionRestoreHelper. After each done, fail or error outcome,
 * analytics are sent only for domains DomainEvaluator does not mark as unknown. The analytics
 * calls use a login normalized by a pattern chosen from the activity intent. Initial arguments
 * that carry a pick-account bundle are sent to the message router instead of the base handling.
 */
package ru.pelraro.ui.auth;

import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import java.util.Arrays;
import java.util.Set;
import java.util.regex.Pattern;

import ru.pelraro.analytics.MailAppDependencies;
import ru.pelraro.auth.Authenticator;
import ru.pelraro.auth.BaseLoginFragment;
import ru.pelraro.auth.BundleExtras;
import ru.pelraro.auth.EmailServiceResources.MailServiceResources;
import ru.pelraro.auth.Message;
import ru.pelraro.config.Configuration;
import ru.pelraro.config.ConfigurationRepository;
import ru.pelraro.data.cmd.imap.ImapAuthCommand;
import ru.pelraro.data.entities.MailboxProfile;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.logic.content.impl.DomainEvaluator;
import ru.pelraro.logic.navigation.restoreauth.LoginParams;
import ru.pelraro.logic.navigation.restoreauth.ReturnParams;
import ru.pelraro.logic.navigation.restoreauth.SessionRestoreHelper;
import ru.pelraro.logic.navigation.restoreauth.ServiceChooserParams;
import ru.pelraro.serverapi.login.EmailNormalizer;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.LogConfig;

@LogConfig(logTag = "MailRuLoginFragment", logLevel = Level.D)
public class MailRuLoginFragment extends BaseLoginFragment {

	/**
	 * The activity intent decides the pattern: the account pattern for an existing-account login,
	 * otherwise the general login pattern. The activity must be attached because
	 * isExistingAccountLogin reads its intent, so callers check getActivity first.
	 */
	private String normalizeLogin(String inputLogin) {
		final Configuration configuration = ConfigurationRepository.getInstance(getContext()).getConfiguration();
		Pattern inputPattern = isExistingAccountLogin() ? configuration.getAccountPattern() : configuration.getLoginPattern();
		return new EmailNormalizer(getContext(), inputPattern).normalize(inputLogin);
	}

	private Set<String> getExistingAccounts() {
		return CommonDataManager.from(getContext()).getAccountNames();
	}

	/**
	 * Defaults to false when the extra is absent.
	 */
	private boolean isExistingAccountLogin() {
		final Activity activity = getActivity();
		final Intent intent = activity.getIntent();
		return intent.getBooleanExtra("is_login_existing_account", false);
	}

	/**
	 * Enum.valueOf throws NullPointerException if "type" is missing and IllegalArgumentException
	 * if it is not a constant name, so the bundle must carry a valid Authenticator.Type name.
	 */
	private void authenticateFromBundle(Bundle extraData) {
		super.authenticate(extraData.getString(AccountManager.KEY_ACCOUNT_NAME),
				extraData.getString(AccountManager.KEY_PASSWORD),
				Authenticator.Type.valueOf(extraData.getString("type")),
				extraData.getBundle("extra_bundle_data"));
	}

	public static MailRuLoginFragment newInstance(String login, Bundle extraData) {
		final MailRuLoginFragment fragment = new MailRuLoginFragment();
		fragment.putLoginArguments(login, extraData);
		return fragment;
	}

	@Override
	public void onCheckResultReceived(Bundle data) {
		// Bundles without a check-result action fall through to the base handling unchanged.
		final String responseResultAction = data.getString("extra_check_result");
		if (responseResultAction != null) {
			handleCheckResult(responseResultAction, data);
		} else {
			super.onCheckResultReceived(data);
		}
	}

	@Override
	protected void handleInitialArguments(Bundle data) {
		if (data != null && data.containsKey("com.my.auth.PICK_ACCOUNT")) {
			handlePickAccount(data);
		} else {
			super.handleInitialArguments(data);
		}
	}

	/**
	 * Works in two stages: the action string is mapped to an int code, then the code is
	 * dispatched. An unrecognised action gives -1, which no case handles, so nothing happens. For
	 * example, "check_result_oauth_domain" becomes 3 and takes the same re-authenticate path as 2.
	 */
	private void handleCheckResult(String action, Bundle data) {
		// requestedAccount is null when the bundle lacks the requested-account key; the handlers
		// below receive it as is.
		String requestedAccount = data != null ? data.getString("extra_account_requested_auth") : null;
		int result;
		switch (action) {
			case "check_result_ok":
				result = 0;
				break;
			case "check_result_oauth_domain":
				result = 3;
				break;
			case "check_result_invalid_credentials":
				result = 1;
				break;
			case "check_result_not_found_credentials":
				result = 2;
				break;
			case "check_result_error":
				result = 4;
				break;
			default:
				result = -1;
		}
		switch (result) {
			case 0:
				// Writes the IMAP transport into the same bundle before it reaches onAuthDone and
				// the base handler.
				data.putString("extra_transport", MailboxProfile.TransportType.IMAP.toString());
				onAuthDone(requestedAccount, data);
				break;
			case 3:
			case 2:
				authenticateFromBundle(data);
				break;
			case 1:
				onAuthFail(requestedAccount);
				break;
			case 4:
				// No password is passed, and -1 serves as the error code.
				onAuthError(requestedAccount, null, -1);
				break;
		}
	}

	@Override
	public void authenticate(String login, String password, Authenticator.Type authType, Bundle extraData) {
		Context context = getContext().getApplicationContext();
		SessionRestoreHelper helper = new SessionRestoreHelper(context);
		boolean isMailRuAppInstalled = BundleExtras.isPackageInstalled(context, "com.my.mail");

		// With a non-empty login, return work based on the login's service is scheduled before the
		// IMAP command runs. A null or empty login schedules the service chooser instead and
		// leaves the rest to the base class.
		if (!TextUtils.isEmpty(login)) {
			routeToServiceScreen(context, login, authType, isMailRuAppInstalled);

			ImapAuthCommand loginCmd = new ImapAuthCommand(context, authType, login, password, getLoginHint(), extraData);
			runCommand(loginCmd);
		} else {
			helper.scheduleReturnWork(new ServiceChooserParams(isMailRuAppInstalled));
			super.authenticate(login, password, authType, extraData);
		}
	}

	@Override
	protected void onAuthError(String login, String passwordFromIntent, int errorCode) {
		// The base handler runs first. Analytics are sent afterwards, only while the activity
		// exists and only for domains DomainEvaluator recognises.
		super.onAuthError(login, passwordFromIntent, errorCode);
		if (getActivity() == null) {
			return;
		}
		// The profile is built from the raw login for domain evaluation, while analytics get the
		// normalized form.
		MailboxProfile targetProfile = new MailboxProfile(login);
		sendAuthFailedAnalytics(targetProfile, normalizeLogin(login), "error");
	}

	@Override
	protected void onAuthFail(String login) {
		super.onAuthFail(login);
		if (getActivity() == null) {
			return;
		}
		MailboxProfile targetProfile = new MailboxProfile(login);
		sendAuthFailedAnalytics(targetProfile, normalizeLogin(login), "fail");
	}

	@Override
	protected void onAuthDone(String login, Bundle data) {
		super.onAuthDone(login, data);
		final Activity activity = getActivity();
		if (activity != null) {
			// Return parameters, existing-account state and the "from" extra all come from the
			// activity intent, so this block runs only while the activity exists.
			ReturnParams returnParams = ReturnParams.fromIntent(activity.getIntent());
			DomainEvaluator domainEvaluator = new DomainEvaluator(getExistingAccounts());
			MailboxProfile targetProfile = new MailboxProfile(login);
			final String domainName = domainEvaluator.evaluate(targetProfile);
			if (!domainEvaluator.isUnknownDomain()) {
				final String normalizedLogin = normalizeLogin(login);
				final String returnLoginName = ReturnParams.resolveName(returnParams);
				MailAppDependencies.analytics(getContext()).authDoneAction(isExistingAccountLogin(),
						returnLoginName,
						ReturnParams.resolveIsRestore(returnParams),
						ReturnParams.resolveHasAccounts(returnParams),
						activity.getIntent().getStringExtra("from"),
						domainName,
						normalizedLogin);
			}
		}
	}

	/**
	 * Only the two listed service constants get LoginParams carrying the login and auth type.
	 * Every other service, including unrecognised ones, schedules ServiceChooserParams.
	 */
	private void routeToServiceScreen(Context context, String login, Authenticator.Type authType, boolean isMailRuAppInstalled) {
		SessionRestoreHelper helper = new SessionRestoreHelper(context);
		MailServiceResources serviceName = MailServiceResources.fromAccount(login);
		if (Arrays.asList(MailServiceResources.MAILRU, MailServiceResources.MAILRU_DEFAULT).contains(serviceName)) {
			helper.scheduleReturnWork(new LoginParams(login, serviceName, authType, isMailRuAppInstalled));
		} else {
			helper.scheduleReturnWork(new ServiceChooserParams(isMailRuAppInstalled));
		}
	}

	/**
	 * Builds a fresh DomainEvaluator from the current account names on each call. isUnknownDomain
	 * is read after evaluate on that same instance, and both the domain name and the normalized
	 * login are reported.
	 */
	private void sendAuthFailedAnalytics(MailboxProfile targetProfile, String normalizedLogin, String errorType) {
		DomainEvaluator domainEvaluator = new DomainEvaluator(getExistingAccounts());
		final String domainName = domainEvaluator.evaluate(targetProfile);
		if (!domainEvaluator.isUnknownDomain()) {
			MailAppDependencies.analytics(getContext()).authFailedAction(isExistingAccountLogin(),
					domainName,
					normalizedLogin,
					errorType);
		}
	}

	/**
	 * The nested pick-account bundle is forwarded as is in a START_PICK_ACCOUNT message.
	 */
	private void handlePickAccount(Bundle data) {
		final Bundle pickAccountData = data.getBundle("com.my.auth.PICK_ACCOUNT");
		getMessageRouter().onMessageHandle(new Message(Message.Id.START_PICK_ACCOUNT, pickAccountData));
	}
}
