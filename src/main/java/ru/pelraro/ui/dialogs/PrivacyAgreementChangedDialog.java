/*
 * Shows the updated terms and privacy policy with in-text links, an optional acceptance checkbox
 * and an optional newsletter checkbox. With cancel hidden and cancelling off, accepting is the
 * only way out. Accepting submits ApplyNewsletterSettingsEvent, which refreshes the language and
 * syncs settings for each profile that allows it. When the newsletter option is shown, accepting
 * also submits AcceptNewslettersEvent, which changes the subscription on each supporting profile,
 * with NewsletterCallback recording each success. It then marks the agreement accepted and
 * dismisses. Taps on links report which link was used to analytics.
 */
package ru.pelraro.ui.dialogs;

import android.content.Context;
import android.os.Bundle;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.my.mail.R;

import ru.pelraro.analytics.MailAppDependencies;
import ru.pelraro.config.Configuration;
import ru.pelraro.config.ConfigurationRepository;
import ru.pelraro.data.entities.MailboxProfile;
import ru.pelraro.logic.content.AccessCallBackHolder;
import ru.pelraro.logic.content.AccessCallHandler;
import ru.pelraro.logic.content.AccessibilityException;
import ru.pelraro.logic.content.FragmentAccessEvent;
import ru.pelraro.logic.content.impl.BaseMailboxContext;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.ui.BooleanFormatter;
import ru.pelraro.util.LanguageProvider;
import ru.pelraro.util.PrivacyAgreementManager;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;
import ru.pelraro.util.span.OpenUrlSpan;
import ru.pelraro.utils.Locator;

@LogConfig(logLevel = Level.D, logTag = "PrivacyAgreementChangedDialog")
public class PrivacyAgreementChangedDialog extends BaseDialog implements OpenUrlSpan.UrlClickListener {

	private static final Log log = Log.getLog(PrivacyAgreementChangedDialog.class);
	/**
	 * Set in setUpAgreementText from the configuration, or from string resources when the
	 * configured value is empty. onUrlClicked compares tapped URLs against these two fields.
	 */
	private String userAgreementLink;
	private String privacyPolicyLink;
	/**
	 * Made visible only when accept is pressed while the checkbox is shown but not ticked.
	 */
	private TextView necessaryAcceptText;
	private CheckBox newslettersCheckbox;
	private CheckBox acceptCheckbox;

	private void hideCancelButton(View view) {
		view.findViewById(R.id.cancel_btn).setVisibility(View.GONE);
	}

	private void setUpAcceptCheckbox(View view) {
		View licenseChecboxContainer = view.findViewById(R.id.license_checkbox_container);
		necessaryAcceptText = view.findViewById(R.id.necessary_accept_agreement_text);
		acceptCheckbox = view.findViewById(R.id.license_checkbox);
		if (isAcceptCheckboxVisible()) {
			licenseChecboxContainer.setVisibility(View.VISIBLE);
			TextView license_checkbox_text = view.findViewById(R.id.license_checkbox_text);
			// Tapping the label toggles the checkbox too, so the whole row acts as the control.
			license_checkbox_text.setOnClickListener(v -> acceptCheckbox.toggle());
		} else {
			licenseChecboxContainer.setVisibility(View.GONE);
		}
	}

	private void setUpAcceptButton(View view) {
		View acceptBtn = view.findViewById(R.id.accept_btn);
		// The lambda reads acceptCheckbox only on click. setUpAcceptCheckbox runs later in
		// onViewCreated but still before any click can happen.
		acceptBtn.setOnClickListener(v -> {
			// isShown() is false while the container is GONE, so the tick is required only when
			// the checkbox is actually displayed.
			if (acceptCheckbox.isShown()) {
				if (acceptCheckbox.isChecked()) {
					acceptAgreement();
				} else {
					necessaryAcceptText.setVisibility(View.VISIBLE);
				}
			} else {
				acceptAgreement();
			}
		});
	}

	private void setUpAgreementText(View view) {
		TextView message = view.findViewById(R.id.message);
		String licenseTerms = getString(R.string.license_terms);
		String privacyPolicy = getString(R.string.license_privacy_policy);
		String licenseAccept = getString(R.string.license_accept);
		String messageText = getString(R.string.license_changes_message);
		// The placeholders of license_changes_message are filled with the terms, policy and accept
		// labels, in that order.
		String messageTextWithLinks = String.format(messageText, licenseTerms, privacyPolicy, licenseAccept);

		Context context = getContext().getApplicationContext();
		Configuration.LicenseAgreementConfig licenseAgreementConfig = ConfigurationRepository.from(context).getConfiguration().getLicenseAgreementConfig();
		// Each span is placed at the first occurrence of its label. Both labels must appear in the
		// formatted text: otherwise indexOf returns -1 and setSpan rejects the negative start.
		int userAgreementPos = messageTextWithLinks.indexOf(licenseTerms);
		int privacyPolicyPos = messageTextWithLinks.indexOf(privacyPolicy);
		userAgreementLink = licenseAgreementConfig.getTermsLink();
		privacyPolicyLink = licenseAgreementConfig.getPrivacyPolicyLink();
		// An empty or missing configured link falls back to the bundled string resource.
		if (TextUtils.isEmpty(userAgreementLink)) {
			userAgreementLink = getString(R.string.user_agreement_link);
		}
		if (TextUtils.isEmpty(privacyPolicyLink)) {
			privacyPolicyLink = getString(R.string.privacy_policy_link);
		}
		Spannable spannableMessageText = Spannable.Factory.getInstance().newSpannable(messageTextWithLinks);
		// For example, if the terms label has 5 characters and starts at 10, the span covers [10,
		// 15).
		spannableMessageText.setSpan(new OpenUrlSpan(context, userAgreementLink, this),
				userAgreementPos,
				userAgreementPos + licenseTerms.length(),
				Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
		spannableMessageText.setSpan(new OpenUrlSpan(context, privacyPolicyLink, this),
				privacyPolicyPos,
				privacyPolicyPos + privacyPolicy.length(),
				Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

		message.setText(spannableMessageText);
		// Without LinkMovementMethod, taps on the OpenUrlSpans would not be delivered to them.
		message.setMovementMethod(LinkMovementMethod.getInstance());
	}

	private void setUpNewsletters(View view) {
		View newslettersContainer = view.findViewById(R.id.receive_newsletters_container);
		// Looked up inside the container, so it exists even when the container is hidden.
		// acceptAgreement then sees isShown() as false.
		newslettersCheckbox = newslettersContainer.findViewById(R.id.receive_newsletters_checkbox);
		View newslettersTitle = view.findViewById(R.id.receive_newsletters_title);
		if (isNewslettersVisible()) {
			newslettersTitle.setVisibility(View.VISIBLE);
			newslettersContainer.setVisibility(View.VISIBLE);
			TextView newslettersCheckboxText = newslettersContainer.findViewById(R.id.receive_newsletters_checkbox_text);
			newslettersCheckboxText.setOnClickListener(v -> newslettersCheckbox.toggle());
		} else {
			newslettersTitle.setVisibility(View.GONE);
			newslettersContainer.setVisibility(View.GONE);
		}
	}

	private void setUpLicenseSummary(View view) {
		TextView licenseSummary = view.findViewById(R.id.license_summary_message);
		String linkText = getString(R.string.license_here);
		// The link label is appended last, so the span covers the final linkText.length()
		// characters. For example, a 20-character summary and a 4-character label give 25
		// characters with the span at [21, 25).
		String licenseSummaryText = getString(R.string.license_change_high_level_summary) + " " + linkText;

		Context context = getContext().getApplicationContext();
		Configuration.LicenseAgreementConfig licenseAgreementConfig = ConfigurationRepository.from(context).getConfiguration().getLicenseAgreementConfig();

		String licenseSummaryLink = licenseAgreementConfig.getSummaryLink();
		// Without a configured summary link, the whole summary line is hidden rather than shown
		// without a link.
		if (!TextUtils.isEmpty(licenseSummaryLink)) {
			licenseSummary.setVisibility(View.VISIBLE);
			Spannable spannableText = Spannable.Factory.getInstance().newSpannable(licenseSummaryText);
			spannableText.setSpan(new OpenUrlSpan(context, licenseSummaryLink, this),
					licenseSummaryText.length() - linkText.length(),
					licenseSummaryText.length(),
					Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
			licenseSummary.setText(spannableText);
			licenseSummary.setMovementMethod(LinkMovementMethod.getInstance());
		} else {
			licenseSummary.setVisibility(View.GONE);
		}
	}

	private void setUpTitle(View content) {
		TextView title = content.findViewById(R.id.title);
		title.setText(R.string.terms_and_privacy_policies_update);
	}

	private boolean isAcceptCheckboxVisible() {
		// requireArguments throws when no arguments were set. newInstance always sets them.
		return requireArguments().getBoolean(ARG_VISIBLE_ACCEPT);
	}

	private boolean isNewslettersVisible() {
		return requireArguments().getBoolean(ARG_VISIBLE_NEWSLETTER);
	}

	private static final String ARG_VISIBLE_ACCEPT = "is_visible_accept_checkbox";
	private static final String ARG_VISIBLE_NEWSLETTER  = "is_visible_receive_newsletters";

	public static PrivacyAgreementChangedDialog newInstance(boolean isNewslettersVisible, boolean isAcceptCheckboxVisible) {
		Bundle args = new Bundle();
		args.putBoolean(ARG_VISIBLE_NEWSLETTER, isNewslettersVisible);
		args.putBoolean(ARG_VISIBLE_ACCEPT, isAcceptCheckboxVisible);
		PrivacyAgreementChangedDialog dialog = new PrivacyAgreementChangedDialog();
		dialog.setArguments(args);
		return dialog;
	}

	private void acceptAgreement() {
		ApplyNewsletterSettingsEvent applayNewsettersEvent = new ApplyNewsletterSettingsEvent(this);
		getAccessProcessor().process(applayNewsettersEvent);
		// When the newsletter section is hidden, no subscription change is made and no
		// licenseAgreementAccept event is logged.
		if (newslettersCheckbox.isShown()) {
			CommonDataManager dataManager = CommonDataManager.from(requireContext());
			// Newsletter flags are reset before the new choice is submitted for every account.
			dataManager.resetNewsletterFlags();
			String boolResult = new BooleanFormatter().format(newslettersCheckbox.isChecked());
			MailAppDependencies.analytics(getContext()).licenseAgreementAccept(boolResult);

			AcceptNewslettersEvent accessEvent = new AcceptNewslettersEvent(this, newslettersCheckbox.isChecked());
			getAccessProcessor().process(accessEvent);
		}
		// Acceptance is recorded and the dialog dismissed whether or not the newsletter branch
		// ran.
		PrivacyAgreementManager.from(requireContext()).accept();
		dismiss();
		MailAppDependencies.analytics(getContext()).licenseAgreementPrompt("Accept");
	}

	private void fixMinimumWidth(View content) {
		DisplayMetrics metrics = getResources().getDisplayMetrics();
		// Drops the minimum width only when it exceeds the screen. For example, a 400 px minimum
		// on a 360 px wide screen becomes 0, so the dialog fits.
		if (content.getMinimumWidth() > metrics.widthPixels) {
			content.setMinimumWidth(0);
		}
	}

	@Override
	public void onUrlClicked(String url) {
		Configuration config = ConfigurationRepository.from(getContext()).getConfiguration();
		// The checks run in order, so a URL equal to both links is reported as "terms". A URL
		// matching none of them logs nothing. The summary link is read again from the
		// configuration because no field keeps it.
		if (url.equals(userAgreementLink)) {
			MailAppDependencies.analytics(getContext()).licenseAgreementPrompt("terms");
		} else if (url.equals(privacyPolicyLink)) {
			MailAppDependencies.analytics(getContext()).licenseAgreementPrompt("policy");
		} else if (url.equals(config.getLicenseAgreementConfig().getSummaryLink())) {
			MailAppDependencies.analytics(getContext()).licenseAgreementPrompt("here");
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout supplies its own title view, so the window title is removed.
		setStyle(DialogFragment.STYLE_NO_TITLE, 0);
		setCancelable(false);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.privacy_agreement_dialog, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		// Order matters for the fields: the links are stored before any click, and acceptCheckbox
		// and newslettersCheckbox are assigned here before the user can press accept.
		setUpTitle(view);
		setUpAgreementText(view);
		setUpLicenseSummary(view);
		setUpAcceptButton(view);
		hideCancelButton(view);
		setUpAcceptCheckbox(view);
		setUpNewsletters(view);
		fixMinimumWidth(view);
	}

	static class AcceptNewslettersEvent extends FragmentAccessEvent<PrivacyAgreementChangedDialog, AccessCallHandler> {

		private static final long serialVersionUID = 9067295857469948043L;
		/**
		 * Read by each NewsletterCallback to save the choice once its account's change succeeds.
		 */
		final boolean mIsAcceptReceiveNewsletter;

		AcceptNewslettersEvent(PrivacyAgreementChangedDialog owner, boolean isAcceptReceiveNewsletter) {
			super(owner);
			mIsAcceptReceiveNewsletter = isAcceptReceiveNewsletter;
		}

		@Override
		public void access(AccessCallBackHolder holder) throws AccessibilityException {
			CommonDataManager dataManager = getDataManagerOrThrow();
			for (MailboxProfile profile : dataManager.getMailboxProfiles()) {
				String accountName = profile.getLogin();
				if (dataManager.isNewsletterSupported(profile)) {
					// Each supporting profile gets its own NewsletterCallback bound to its login.
					// Unsupported profiles are only logged.
					dataManager.changeNewsletterSubscription(holder, accountName, mIsAcceptReceiveNewsletter,
							handler -> handler.call(new NewsletterCallback(this, dataManager, accountName)));
				} else {
					log.w("Profile with login = " + accountName + " is invalid or not supported receive newsletters feature");
				}
			}
			// Called once, after the loop has handled every profile.
			onEventComplete();
		}

		@Override
		protected AccessCallHandler getCallHandler(PrivacyAgreementChangedDialog owner) {
			return new AccessCallHandler();
		}

	}

	private static class ApplyNewsletterSettingsEvent extends FragmentAccessEvent<PrivacyAgreementChangedDialog, AccessCallHandler> {

		private static final long serialVersionUID = -4012242893933452234L;

		ApplyNewsletterSettingsEvent(PrivacyAgreementChangedDialog owner) {
			super(owner);
		}

		@Override
		public void access(AccessCallBackHolder holder) throws AccessibilityException {
			LanguageProvider localeFormatService = Locator.from(getAppContextOrThrow()).locate(LanguageProvider.class);
			// The language is refreshed before it is read, so updateLanguage gets the current
			// value.
			localeFormatService.refresh();
			CommonDataManager dataManager = getDataManagerOrThrow();
			String lang = localeFormatService.getLanguage();
			dataManager.updateLanguage(lang);
			// Only profiles passing canApplySettings are synced. The others are logged and
			// skipped.
			for (MailboxProfile profile : dataManager.getMailboxProfiles()) {
				if (dataManager.canApplySettings(profile)) {
					dataManager.syncSettings(new BaseMailboxContext(profile), true);
				} else {
					log.w("Profile with login = " + profile.getLogin() + " is invalid or not supported receive newsletters feature");
				}
			}
			onEventComplete();
		}

		@Override
		protected AccessCallHandler getCallHandler(PrivacyAgreementChangedDialog owner) {
			return new AccessCallHandler();
		}

	}

}
