package ru.pelraro.logic.content;

/**
 * The data manager's settings of the current mailbox.
 */
public interface MailboxSettings {
}
