/*
 * Holds up to four connection class listeners, registers them with the ConnectionClassManager
 * singleton on enable and removes them on disable, with a synchronized flag making repeat calls do
 * nothing. The list is rebuilt from the fields on each call, so the setters should run before
 * enable: a listener set while enabled is not registered, and disable removes whatever the fields
 * hold at that moment.
 */
package ru.pelraro.util.connection_class;

import android.content.Context;

import com.facebook.network.connectionclass.ConnectionClassManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the connection class listeners; while enabled they are registered with the connection
 * class manager, and disable takes them off it.
 */
public class ConnectionClassController implements ConnectionClassService {

    private final Context context;
    private ConnectionClassListenerOne listenerOne;
    private ConnectionClassListenerTwo listenerTwo;
    private ConnectionClassListenerThree listenerThree;
    private ConnectionClassListenerFour listenerFour;
    /**
     * Read and written only inside the synchronized enable and disable.
     */
    private boolean enabled;

    public ConnectionClassController(Context context) {
        this.context = context;
    }

    public void setConnectionClassListenerOne(ConnectionClassListenerOne listener) {
        listenerOne = listener;
    }

    public void setConnectionClassListenerTwo(ConnectionClassListenerTwo listener) {
        listenerTwo = listener;
    }

    public void setConnectionClassListenerThree(ConnectionClassListenerThree listener) {
        listenerThree = listener;
    }

    public void setConnectionClassListenerFour(ConnectionClassListenerFour listener) {
        listenerFour = listener;
    }

    /**
     * Gives the non-null fields in order One to Four: with only One and Three set it returns those
     * two, and with none set it returns an empty list, so enable still sets the flag but registers
     * nothing.
     */
    private List<ConnectionClassManager.ConnectionClassStateChangeListener> listeners() {
        List<ConnectionClassManager.ConnectionClassStateChangeListener> listeners = new ArrayList<>();
        for (ConnectionClassManager.ConnectionClassStateChangeListener listener
                : new ConnectionClassManager.ConnectionClassStateChangeListener[]{listenerOne, listenerTwo, listenerThree, listenerFour}) {
            if (listener != null) {
                listeners.add(listener);
            }
        }
        return listeners;
    }

    /**
     * Called again on every configuration load; a second enable registers nothing twice.
     */
    public synchronized void enable() {
        if (!enabled) {
            enabled = true;
            for (ConnectionClassManager.ConnectionClassStateChangeListener listener : listeners()) {
                ConnectionClassManager.getInstance().register(listener);
            }
        }
    }

    public synchronized void disable() {
        if (enabled) {
            enabled = false;
            // Matches the registered listeners only if no setter ran since enable.
            for (ConnectionClassManager.ConnectionClassStateChangeListener listener : listeners()) {
                ConnectionClassManager.getInstance().remove(listener);
            }
        }
    }
}
