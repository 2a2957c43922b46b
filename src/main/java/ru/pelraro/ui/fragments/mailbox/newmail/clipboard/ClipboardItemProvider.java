/*
 * Supplies one ClipboardItem on request through getItem.
 */
package ru.pelraro.ui.fragments.mailbox.newmail.clipboard;

public interface ClipboardItemProvider {
	ClipboardItem getItem();
}
