/*
 * Keeps the latest network state, read from the active network at construction, and forwards each
 * change from the base receiver to every registered listener. addListener can replay the cached
 * state at once, so a late listener does not wait for the next change.
 */
package ru.pelraro.logic.folders

import android.content.Context
import android.net.NetworkInfo
import ru.pelraro.util.network_state.NetworkStateListener
import ru.pelraro.util.network_state.NetworkStateReceiver

class ActiveNetworkStateReceiver(context: Context) : NetworkStateReceiver(context) {

    private val listeners = mutableListOf<NetworkStateListener>()
    private var networkState: NetworkState = getNetworkState(context, getActiveNetworkInfo(context))

    companion object {
        private fun getActiveNetworkInfo(context: Context): NetworkInfo? =
            NetworkStateReceiver.getNetworkInfo(context)
    }

    override fun onNetworkStateChanged(state: NetworkState) {
        // The state is cached before the fan-out, so listeners added later replay this value.
        networkState = state
        for (listener in listeners) listener.onNetworkStateChanged(state)
    }

    fun addListener(listener: NetworkStateListener, notify: Boolean) {
        // No duplicate check: a listener added twice is notified twice.
        listeners.add(listener)
        if (notify) {
            listener.onNetworkStateChanged(networkState)
        }
    }
}
