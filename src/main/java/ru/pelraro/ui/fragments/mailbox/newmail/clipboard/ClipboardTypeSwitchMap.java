/*
 * Maps ContentType ordinals to int case numbers, TEXT to 1 and EMAIL to 2, so switch code can
 * branch on these ints; any constant not assigned in the static block keeps 0.
 */
package ru.pelraro.ui.fragments.mailbox.newmail.clipboard;

public final class ClipboardTypeSwitchMap {

	public static final int[] $SwitchMap$ru$mail$ui$fragments$mailbox$newmail$clipboard$NewMailClipboardPresenterImpl$ContentType =
		new int[NewMailClipboardPresenterImpl.ContentType.values().length];

	static {
		$SwitchMap$ru$mail$ui$fragments$mailbox$newmail$clipboard$NewMailClipboardPresenterImpl$ContentType[NewMailClipboardPresenterImpl.ContentType.TEXT.ordinal()] = 1;
		$SwitchMap$ru$mail$ui$fragments$mailbox$newmail$clipboard$NewMailClipboardPresenterImpl$ContentType[NewMailClipboardPresenterImpl.ContentType.EMAIL.ordinal()] = 2;
	}
}
