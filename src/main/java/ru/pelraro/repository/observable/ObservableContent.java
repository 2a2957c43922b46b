package ru.pelraro.repository.observable;

/**
 * The mailbox content as a whole, followed (MailContentManager.getContentObservable).
 */
public interface ObservableContent {
}
