package ru.pelraro.logic.content;

/**
 * Creates its listener only when a result is handed over, a new one for each callback.
 */
public abstract class LazyHandler<T> implements MailContentManager.Handler2<T> {

    protected abstract T create();

    @Override
    public void handle(MailContentManager.Callback<T> callback) {
        callback.call(create());
    }
}
