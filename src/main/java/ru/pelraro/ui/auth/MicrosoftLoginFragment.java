/*
 * Login screen variant that accepts a login only when it matches Authenticator.LoginMatcher and
 * its domain appears in the microsoft_domains resource array. Authentication requests are sent as
 * AUTHENTICATE messages, and three services resolve to their direct variants. The hint view is
 * hidden once the view exists. When the login matches the matcher, a login request replaces this
 * screen with a generic LoginFragment set up for other-domain login.
 */
package ru.pelraro.ui.auth;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.my.mail.R;

import java.util.Arrays;

import ru.pelraro.auth.Authenticator;
import ru.pelraro.auth.EmailServiceResources.MailServiceResources;
import ru.pelraro.auth.LoginActivity;
import ru.pelraro.auth.Message;
import ru.pelraro.auth.util.EmailDomainUtils;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.LogConfig;

@LogConfig(logTag = "MicrosoftLoginScreenFragment", logLevel = Level.D)
public class MicrosoftLoginFragment extends LoginFragment {

	private boolean isMicrosoftDomain(String login) {
		// Each array entry is compared with '@' prepended to the extracted domain, so entries must
		// be stored with a leading '@'.
		return Arrays.asList(getResources().getStringArray(R.array.microsoft_domains)).contains('@' + EmailDomainUtils.getDomain(login));
	}

	private boolean isOutlookLogin(String login) {
		return Authenticator.LoginMatcher.matches(login);
	}

	@Override
	protected void startAuthWithBundle(String login, String password, Authenticator.Type type, Bundle extras) {
		final Bundle bundle = new Bundle();
		bundle.putString("authAccount", login);
		bundle.putString("password", password);
		// The type argument is ignored: every request is sent as OUTLOOK_OAUTH.
		bundle.putString("mailru_accountType", Authenticator.Type.OUTLOOK_OAUTH.toString());
		bundle.putBundle("extra_bundle", extras);
		getAuthHost().onMessageHandle(new Message(Message.Id.AUTHENTICATE, bundle));
	}

	@Override
	protected MailServiceResources resolveDirectResources(String login) {
		MailServiceResources resources = super.resolveDirectResources(login);
		// Switching on a null enum throws NullPointerException, so the base method must return a
		// value.
		switch (resources) {
		case OUTLOOK:
			return MailServiceResources.OUTLOOK_DIRECT;
		case HOTMAIL:
			return MailServiceResources.HOTMAIL_DIRECT;
		case LIVE:
			return MailServiceResources.LIVE_DIRECT;
		default:
			return resources;
		}
	}

	@Override
	protected int getInvalidLoginTextId2() {
		return getRegistrationParamsProvider().getInvalidLoginTextId();
	}

	@Override
	protected boolean isLoginAllowed() {
		String login = getLogin();
		// Both checks must pass; a login that matches the pattern but has an unlisted domain is
		// refused.
		return isOutlookLogin(login) && isMicrosoftDomain(login);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		final View hintView = getHintView();
		hintView.setVisibility(View.GONE);
	}

	@Override
	protected void onLoginRequested() {
		if (isOutlookLogin(getLogin())) {
			openOtherDomainLogin();
		} else {
			super.onLoginRequested();
		}
	}

	private void openOtherDomainLogin() {
		// This fragment's back-stack entry is popped before the replacement is shown. The cast
		// requires the host to be a LoginActivity, or it throws ClassCastException.
		getFragmentManager().popBackStack();
		LoginActivity activity = (LoginActivity) getActivity();
		final Fragment addAccountFragment = new LoginFragment();
		Bundle extras = new Bundle();
		extras.putString("EMAIL_SERVICE_TYPE", "LOGIN_TO_OTHER_DOMAIN");
		extras.putString("mailru_accountType", getAuthPackage());
		extras.putString("add_account_login", getLogin());
		addAccountFragment.setArguments(extras);
		activity.showFragmentAnimated(addAccountFragment, false);
	}
}
