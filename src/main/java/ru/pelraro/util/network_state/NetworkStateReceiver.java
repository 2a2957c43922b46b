/*
 * Turns each received connectivity broadcast into a two-valued state and passes CONNECTED or
 * DISCONNECTED to the subclass. To get it, the receiver asks the ConnectivityManager for the
 * active network at the moment of the broadcast rather than reading the intent's extras.
 */
package ru.pelraro.util.network_state;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Receives connectivity broadcasts (register it for ConnectivityManager.CONNECTIVITY_ACTION) and
 * hands the active network's state to onNetworkStateChanged.
 */
public abstract class NetworkStateReceiver extends BroadcastReceiver {

    public enum NetworkState {
        CONNECTED,
        DISCONNECTED
    }

    public NetworkStateReceiver(Context context) {
    }

    /**
     * Returns null when the connectivity service is unavailable or no network is active;
     * getNetworkState turns both cases into DISCONNECTED.
     */
    public static NetworkInfo getNetworkInfo(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return manager == null ? null : manager.getActiveNetworkInfo();
    }

    protected static NetworkState getNetworkState(Context context, NetworkInfo networkInfo) {
        // A network that is present but not connected, such as one still connecting, also counts
        // as DISCONNECTED.
        return networkInfo != null && networkInfo.isConnected() ? NetworkState.CONNECTED : NetworkState.DISCONNECTED;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        onNetworkStateChanged(getNetworkState(context, getNetworkInfo(context)));
    }

    protected abstract void onNetworkStateChanged(NetworkState state);
}
