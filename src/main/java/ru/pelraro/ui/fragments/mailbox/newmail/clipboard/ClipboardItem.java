/*
 * Read-only access to one clipboard entry: its text and a timestamp.
 */
package ru.pelraro.ui.fragments.mailbox.newmail.clipboard;

public interface ClipboardItem {
	long getTimestamp();

	String getText();
}
