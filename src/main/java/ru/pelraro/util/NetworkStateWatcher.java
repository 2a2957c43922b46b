/*
 * A lazily created singleton on the application context. The first registered listener registers a
 * CONNECTIVITY_ACTION receiver and the last one removed unregisters it; a broadcast that finds the
 * device connected calls every listener.
 */
package ru.pelraro.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import java.util.ArrayList;
import java.util.List;

import ru.pelraro.utils.ConnectivityChecker;

/**
 * One watcher per application: listeners registered while offline hear when a network connects.
 * The connectivity receiver is registered only while there are listeners.
 */
public class NetworkStateWatcher {

    public interface Listener {
        void onConnected();
    }

    private static NetworkStateWatcher instance;

    private final Context context;
    private final List<Listener> listeners = new ArrayList<>();
    /**
     * Broadcasts also come on disconnection, so the receiver checks the current state and stays
     * silent while offline.
     */
    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (isConnected()) {
                // Iterating a copy lets a listener unregister itself inside onConnected.
                for (Listener listener : new ArrayList<>(listeners)) {
                    listener.onConnected();
                }
            }
        }
    };

    private NetworkStateWatcher(Context context) {
        this.context = context;
    }

    public static synchronized NetworkStateWatcher get(Context context) {
        if (instance == null) {
            instance = new NetworkStateWatcher(context.getApplicationContext());
        }
        return instance;
    }

    public boolean isConnected() {
        return ConnectivityChecker.isConnected(context);
    }

    public void register(Listener listener) {
        // Skipping duplicates keeps one entry per listener, so a single unregister is enough.
        if (listeners.contains(listener)) {
            return;
        }
        listeners.add(listener);
        if (listeners.size() == 1) {
            context.registerReceiver(receiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        }
    }

    public void unregister(Listener listener) {
        // An unknown listener makes remove return false, so the receiver is never unregistered
        // twice.
        if (listeners.remove(listener) && listeners.isEmpty()) {
            context.unregisterReceiver(receiver);
        }
    }
}
