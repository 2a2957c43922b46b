package ru.pelraro.logic.content;

/**
 * Drops every result: the callback is never called.
 */
public class EmptyHandler<T> implements MailContentManager.Handler2<T> {

    @Override
    public void handle(MailContentManager.Callback<T> callback) {
    }
}
