/*
 * Callback contract for receiving a CONNECTED or DISCONNECTED network state.
 */
package ru.pelraro.util.network_state;

public interface NetworkStateListener {
    void onNetworkStateChanged(NetworkStateReceiver.NetworkState state);
}
