/*
 * Checks that a listener added with the flag set hears the receiver's cached state at once, then
 * one more state for each connectivity broadcast, in that order.
 */
package ru.pelraro.logic.folders;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ru.pelraro.util.network_state.NetworkStateReceiver.NetworkState;

@RunWith(RobolectricTestRunner.class)
public class ActiveNetworkStateReceiverTest {

    @Test
    public void listenerHearsCachedStateThenEachChange() {
        Context context = RuntimeEnvironment.getApplication();
        ActiveNetworkStateReceiver receiver = new ActiveNetworkStateReceiver(context);
        List<NetworkState> seen = new ArrayList<>();
        // Passing true delivers the cached state right away; with Robolectric's default
        // connectivity that state is CONNECTED.
        receiver.addListener(seen::add, true);

        // Clearing the active network before the connectivity broadcast makes the receiver report
        // DISCONNECTED as the second state.
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        receiver.onReceive(context, new Intent(ConnectivityManager.CONNECTIVITY_ACTION));

        assertEquals(List.of(NetworkState.CONNECTED, NetworkState.DISCONNECTED), seen);
    }
}
