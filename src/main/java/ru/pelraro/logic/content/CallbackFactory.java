package ru.pelraro.logic.content;

/**
 * A handler that answers each result with a listener of its own making: every delivered callback
 * is called on a new listener from {@link #createCallback()}.
 */
public abstract class CallbackFactory<L> implements MailContentManager.Handler2<L> {

    public abstract L createCallback();

    @Override
    public void handle(MailContentManager.Callback<L> callback) {
        callback.call(createCallback());
    }
}
