/*
 * Registers a connectivity callback with the system and writes a debug log line each time any
 * network appears or goes away. The states are only logged, not passed on to anyone.
 */
package ru.pelraro.util.network_state;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkRequest;

import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

/**
 * Watches the networks from start on and logs when it becomes available or is lost.
 */
@LogConfig(logLevel = Level.D, logTag = "NetworkStateMonitor")
public class NetworkStateMonitor {

    /**
     * Tag and level come from this class's LogConfig annotation.
     */
    private static final Log LOG = Log.getLog(NetworkStateMonitor.class);

    private final Context context;

    public NetworkStateMonitor(Context context) {
        // Keeps the application context, so the registered callback does not hold on to an
        // activity.
        this.context = context.getApplicationContext();
    }

    public void start() {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // An empty NetworkRequest matches every network, so the callbacks fire per network. With
        // two networks up, losing one still logs "Network lost".
        manager.registerNetworkCallback(new NetworkRequest.Builder().build(), new ConnectivityManager.NetworkCallback() {
            @Override
            public void onAvailable(Network network) {
                LOG.d("Network available");
            }

            @Override
            public void onLost(Network network) {
                LOG.d("Network lost");
            }
        });
    }
}
