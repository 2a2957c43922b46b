/*
 * Passes each UndoPreparedListener callback on to a fixed copy of the listeners, one after
 * another; a listener that throws stops the ones after it.
 */
package ru.pelraro.logic.cmd;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * Hands each undo event on to every listener it was made with, in their order.
 */
public class UndoPreparedCompositeListener implements UndoPreparedListener {

    private static final long serialVersionUID = 1L;

    private final ArrayList<UndoPreparedListener> listeners;

    public UndoPreparedCompositeListener(List<UndoPreparedListener> listeners) {
        // Copied, so later changes to the caller's list do not change who is told, and held as an
        // ArrayList, which is Serializable like the interface.
        this.listeners = new ArrayList<>(listeners);
    }

    @Override
    public void onUndoPrepared() {
        for (UndoPreparedListener listener : listeners) {
            listener.onUndoPrepared();
        }
    }

    @Override
    public void onUndoCancelled() {
        for (UndoPreparedListener listener : listeners) {
            listener.onUndoCancelled();
        }
    }

    @Override
    public void onUndoRun(Context context) {
        for (UndoPreparedListener listener : listeners) {
            listener.onUndoRun(context);
        }
    }
}
