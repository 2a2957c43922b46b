/*
 * Holds the last value of one named kind and passes it to a listener through an Applier only when
 * it differs from the held value. The Accessor's hash is compared first, then its equals. hasValue
 * tracks whether anything is held, separately from the value field itself.
 */
package ru.pelraro.cache;

import ru.pelraro.threads.cache.copy.Accessor;
import ru.pelraro.threads.cache.copy.IdentityAccessor;
import ru.pelraro.util.log.Log;

public class ValueCache<T, L> {
    private final Applier<T, L> listener;
    private final String name;
    private T value;
    private final Accessor<T> accessor;
    private int valueHash;
    private boolean hasValue;

    public ValueCache(String name, Applier<T, L> listener) {
        this.name = name;
        accessor = new IdentityAccessor<T>();
        this.listener = listener;
    }

    public ValueCache(String name, Accessor<T> accessor, Applier<T, L> listener) {
        this.name = name;
        this.accessor = accessor;
        this.listener = listener;
    }

    /**
     * Stores the accessor's copy rather than newValue and hands that copy to the applier, so the
     * listener sees the stored instance.
     */
    private void update(Log log, L listener, T newValue, int newValueHash) {
        this.value = accessor.copy(newValue);
        valueHash = newValueHash;
        log.d(String.valueOf("Value of " + name + " is changed. Notify listener: " + name) + " = " + accessor.describe
                (value));
        this.listener.apply(listener, value);
    }

    /**
     * After clearing, the next set notifies unconditionally, even for a value equal to the one
     * dropped.
     */
    public void clear(Log log) {
        log.d("Value of " + name + " is cleared");
        hasValue = false;
        value = null;
        valueHash = 0;
    }

    /**
     * Returns true when the listener was notified. The first set always notifies. Later sets
     * compare hashes first and call equals only when they match, so a value with the same hash
     * that is also equal returns false and only logs.
     */
    public boolean set(Log log, L listener, T newValue) {
        int newValueHash = accessor.hashCode(newValue);
        if (!hasValue) {
            hasValue = true;
            update(log, listener, newValue, newValueHash);
            return true;
        } else if (valueHash != newValueHash || !accessor.equals(value, newValue)) {
            update(log, listener, newValue, newValueHash);
            return true;
        } else {
            log.d("Value of " + name + " is the same. Listener won't be notified.");
            return false;
        }
    }

    /**
     * Does nothing when empty; otherwise hands the held copy to the listener without changing any
     * state.
     */
    public void notifyIfCached(Log log, L listener) {
        if (hasValue) {
            log.d(String.valueOf("Notify listener of cached value: " + name) + " = " + accessor.describe(value));
            this.listener.apply(listener, value);
        }
    }
}
