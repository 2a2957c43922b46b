/*
 * Passes onCreate, onDestroy and onSaveInstanceState to every added listener. Because the
 * dispatcher is itself a LifecycleListener, an owner can forward its own callbacks to it, or nest
 * it inside another dispatcher.
 */
package ru.pelraro.lifecycle;

import android.os.Bundle;

import java.util.HashSet;

public final class LifecycleDispatcher implements LifecycleListener {

    /**
     * As a HashSet, it registers a duplicate listener only once and calls listeners in no set
     * order. A listener added while a callback loop is running makes the iterator throw
     * ConcurrentModificationException.
     */
    private final HashSet<LifecycleListener> listeners = new HashSet<LifecycleListener>();

    public void addListener(LifecycleListener listener) {
        listeners.add(listener);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        for (LifecycleListener listener : listeners) {
            listener.onCreate(savedInstanceState);
        }
    }

    @Override
    public void onDestroy() {
        for (LifecycleListener listener : listeners) {
            listener.onDestroy();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {
        for (LifecycleListener listener : listeners) {
            listener.onSaveInstanceState(bundle);
        }
    }

}
