/*
 * Gives callers the host's MailViewFragment through a single getter.
 */
package ru.pelraro.ui;

import ru.pelraro.ui.fragments.mailbox.MailViewFragment;

public interface MailViewProvider
{
	MailViewFragment getMailView();
}
