package ru.pelraro.ui;

import ru.pelraro.logic.header.HeaderInfo;
import ru.pelraro.ui.fragments.mailbox.MailViewFragment;

/**
 * Gives access to a MailViewFragment.
 */
public interface MailViewProvider
{
	MailViewFragment getMailView();

	/**
	 * The header of the letter the screen shows, or null when it shows none.
	 */
	HeaderInfo getHeaderInfo();
}
