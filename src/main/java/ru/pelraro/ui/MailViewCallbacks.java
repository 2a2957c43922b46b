/*
 * Callbacks between a mail view and its host: paging availability, current index and count,
 * reload, message arrival, close and data-change notices.
 */
package ru.pelraro.ui;

import ru.pelraro.ui.fragments.mailbox.MailViewFragment;

public interface MailViewCallbacks
{
	boolean isPrevAvailable();
	boolean hasNextMessage();

	int getCurrentIndex();
	int getMessageCount();

	void reloadMessage();

	void onMessageReceived(MailViewFragment.GetMessageEvent event);

	void onClosed();
	void onDataChanged();
}
