package ru.pelraro.logic.content;

import android.app.Activity;

/**
 * An access event owned by an activity, for account changes; it hands no results to a call
 * handler.
 */
public abstract class AuthAccessEvent<T extends Activity> extends BaseAccessEvent<T, Void> {
    private static final long serialVersionUID = 1L;

    protected AuthAccessEvent(T owner) {
        super(owner);
    }

    public T getActivity() {
        return getOwner();
    }

    @Override
    protected Void getCallHandler(T owner) {
        return null;
    }
}
