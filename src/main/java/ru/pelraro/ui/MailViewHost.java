package ru.pelraro.ui;

/**
 * The letter view's host as the portal screen names it: the count of letters the view pages
 * through, and the request for the shown letter again once the list's data changed.
 */
public interface MailViewHost extends MailViewCallbacks {

	int getMessagesCount();

	void requestMessage();

	@Override
	default int getMessageCount() {
		return getMessagesCount();
	}

	@Override
	default void onDataChanged() {
		requestMessage();
	}
}
