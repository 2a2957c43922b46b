package ru.pelraro.ui.fragments.mailbox;

/**
 * An activity that hosts mailbox fragments.
 */
public interface MailboxActivityHost extends AccessorHolder, MailboxActivityCallbacks {
}
