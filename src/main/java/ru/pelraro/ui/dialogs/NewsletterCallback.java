/*
 * Records one account's newsletter choice locally once the subscription change reports success. It
 * saves the flag carried by the AcceptNewslettersEvent for that login and marks the subscription
 * as synced. An error leaves local state unchanged.
 */
package ru.pelraro.ui.dialogs;

import ru.pelraro.logic.content.MailContentManager;
import ru.pelraro.logic.content.impl.CommonDataManager;

class NewsletterCallback implements MailContentManager.VoidResultListener {
	final PrivacyAgreementChangedDialog.AcceptNewslettersEvent accessEvent;
	final CommonDataManager dataManager;
	/**
	 * Each callback is bound to one login, so success is recorded per account.
	 */
	final String login;

	NewsletterCallback(PrivacyAgreementChangedDialog.AcceptNewslettersEvent event, CommonDataManager dataManager, String accountName) {
		accessEvent = event;
		this.dataManager = dataManager;
		login = accountName;
	}

	@Override
	public void onSuccess() {
		dataManager.saveNewsletterSubscription(login, accessEvent.mIsAcceptReceiveNewsletter);
		dataManager.setNewsletterSubscriptionSynced(login, true);
	}

	@Override
	public void onError() {
	}
}
