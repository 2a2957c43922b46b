/*
 * Holds three ordinal-to-case tables for NewMailClipboardPresenterImpl.ContentType, each mapping
 * EMAIL to 1 and TEXT to 2. This is the reverse of the numbering in ClipboardTypeSwitchMap, so a
 * case number taken from one class must not be read against the other class's table. Each array is
 * sized by ContentType.values().length, so any constant not assigned here keeps 0.
 */
package ru.pelraro.ui.fragments.mailbox.newmail.clipboard;

public final class ClipboardTypeSwitchMap2 {

	public static final int[] $SwitchMap$ru$mail$ui$fragments$mailbox$newmail$clipboard$NewMailClipboardPresenterImpl$ContentType =
		new int[NewMailClipboardPresenterImpl.ContentType.values().length];
	/**
	 * These two suffixed arrays are final with no initializer, so the static block has to assign
	 * each one exactly once, before filling it.
	 */
	public static final int[] $SwitchMap$ru$mail$ui$fragments$mailbox$newmail$clipboard$NewMailClipboardPresenterImpl$ContentType$;
	public static final int[] $SwitchMap$ru$mail$ui$fragments$mailbox$newmail$clipboard$NewMailClipboardPresenterImpl$ContentType$$;

	static {
		$SwitchMap$ru$mail$ui$fragments$mailbox$newmail$clipboard$NewMailClipboardPresenterImpl$ContentType[NewMailClipboardPresenterImpl.ContentType.EMAIL.ordinal()] = 1;
		$SwitchMap$ru$mail$ui$fragments$mailbox$newmail$clipboard$NewMailClipboardPresenterImpl$ContentType[NewMailClipboardPresenterImpl.ContentType.TEXT.ordinal()] = 2;
		$SwitchMap$ru$mail$ui$fragments$mailbox$newmail$clipboard$NewMailClipboardPresenterImpl$ContentType$ =
			new int[NewMailClipboardPresenterImpl.ContentType.values().length];
		$SwitchMap$ru$mail$ui$fragments$mailbox$newmail$clipboard$NewMailClipboardPresenterImpl$ContentType$[NewMailClipboardPresenterImpl.ContentType.EMAIL.ordinal()] = 1;
		$SwitchMap$ru$mail$ui$fragments$mailbox$newmail$clipboard$NewMailClipboardPresenterImpl$ContentType$[NewMailClipboardPresenterImpl.ContentType.TEXT.ordinal()] = 2;
		$SwitchMap$ru$mail$ui$fragments$mailbox$newmail$clipboard$NewMailClipboardPresenterImpl$ContentType$$ =
			new int[NewMailClipboardPresenterImpl.ContentType.values().length];
		$SwitchMap$ru$mail$ui$fragments$mailbox$newmail$clipboard$NewMailClipboardPresenterImpl$ContentType$$[NewMailClipboardPresenterImpl.ContentType.EMAIL.ordinal()] = 1;
		$SwitchMap$ru$mail$ui$fragments$mailbox$newmail$clipboard$NewMailClipboardPresenterImpl$ContentType$$[NewMailClipboardPresenterImpl.ContentType.TEXT.ordinal()] = 2;
	}
}
