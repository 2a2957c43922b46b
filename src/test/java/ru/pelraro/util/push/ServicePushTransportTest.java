/*
 * Checks the GCM transport's token flow. A new token is announced to listeners. The updater stores
 * it under the token-check preference and announces it again. Then unregister followed by update
 * announces the removal and clears the stored token.
 */
package ru.pelraro.util.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.preference.PreferenceManager;

import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ServicePushTransportTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void tokenIsKeptForTheTokenCheckAndRenewedThroughTheUpdater() {
        PushFactory factory = PushType.GCM.getPushFactory();
        PushMessagesTransport transport = factory.createTransport(context);
        List<String> events = new ArrayList<>();
        transport.addListener(new PushMessagesListener() {
            @Override
            public void onRegistered(String token) {
                events.add("registered " + token);
            }

            @Override
            public void onUnregistered() {
                events.add("unregistered");
            }
        });

        transport.onNewToken("token-1");
        // The updater repeats onRegistered with the same token, which gives the second registered
        // entry in the expected list.
        factory.createUpdater(context, transport).update();
        assertEquals("token-1", PreferenceManager.getDefaultSharedPreferences(context)
                .getString(PushTokenCheckCommand.PREF_PUSH_TOKEN, null));

        transport.unregister();
        transport.update();

        // The order follows the calls above: onNewToken, then the updater, then unregister with
        // update.
        assertEquals(List.of("registered token-1", "registered token-1", "unregistered"), events);
        assertNull(PreferenceManager.getDefaultSharedPreferences(context)
                .getString(PushTokenCheckCommand.PREF_PUSH_TOKEN, null));
    }
}
