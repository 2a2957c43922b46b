package ru.pelraro.logic.content;

/**
 * A handler that makes its listener when a result comes and hands it to the result's callback.
 */
public abstract class ListenerHolder<T> implements MailContentManager.Handler2<T> {

    protected abstract T createListener();

    @Override
    public void handle(MailContentManager.Callback<T> callback) {
        callback.call(createListener());
    }
}
