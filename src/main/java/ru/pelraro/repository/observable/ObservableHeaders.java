package ru.pelraro.repository.observable;

/**
 * A message's header info, loaded and followed (MailContentManager.loadHeaderInfo).
 */
public interface ObservableHeaders {
}
