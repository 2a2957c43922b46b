package ru.pelraro.logic.content;

/**
 * Registered with the data manager to follow a mailbox.
 */
public interface MailboxObserver {
}
