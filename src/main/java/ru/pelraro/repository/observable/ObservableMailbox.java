package ru.pelraro.repository.observable;

/**
 * The mailbox context of the current account, followed (MailContentManager.getMailboxContext).
 */
public interface ObservableMailbox {
}
