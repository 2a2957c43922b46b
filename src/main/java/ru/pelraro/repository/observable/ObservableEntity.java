package ru.pelraro.repository.observable;

/**
 * An entity of key K loaded as value V that its observers follow (MailContentManager.getMessageObservable).
 */
public interface ObservableEntity<K, V> {
}
