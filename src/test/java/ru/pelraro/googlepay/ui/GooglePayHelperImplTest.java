/*
 * Checks how GooglePayHelperImpl routes a payment result back to a listener. Eleven listeners are
 * registered under the ids p0 to p10. onSuccess is then given saved-state bundles that name one of
 * those ids. As the assertion shows, the result for p0 (the oldest of the eleven) reaches nobody,
 * the result for p10 reaches its listener with the external extras, and a null bundle reaches no
 * one.
 */
package ru.pelraro.googlepay.ui;

import static org.junit.Assert.assertEquals;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import ru.pelraro.fee.GooglePayCallback;

@RunWith(RobolectricTestRunner.class)
public class GooglePayHelperImplTest {

    /**
     * Builds the bundle that onSuccess reads. It holds seven fields under the
     * GooglePayHelper_State_ prefix, each set to its own key name, plus the listener id and an
     * extras bundle whose x value the listener echoes back.
     */
    private static Bundle paid(String listenerId, String extra) {
        Bundle extras = new Bundle();
        extras.putString("x", extra);
        Bundle state = new Bundle();
        for (String key : new String[] {"amount_without_fee", "merchant", "receiver", "message_id", "subject", "date", "from"}) {
            state.putString("GooglePayHelper_State_" + key, key);
        }
        state.putString("GooglePayHelper_State_listener", listenerId);
        state.putBundle("GooglePayHelper_State_external_extras", extras);
        return state;
    }

    @Test
    public void paymentSuccessReachesItsListenerWhileAmongTheLastTen() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Fragment host = new Fragment();
        // commitNow attaches the host fragment at once, so it is attached before the helper is
        // built with it.
        activity.getSupportFragmentManager().beginTransaction().add(host, "host").commitNow();
        GooglePayCallback analytics = (GooglePayCallback) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] {GooglePayCallback.class}, (p, m, a) -> null);
        GooglePayHelperImpl helper = new GooglePayHelperImpl(activity, host, analytics);
        List<String> results = new ArrayList<>();
        // Eleven registrations make p0 the oldest and p10 the newest.
        for (int i = 0; i < 11; i++) {
            String id = "p" + i;
            helper.addListener(id, new GooglePayHelper.GooglePayHelperListener() {
                public void onPayByCard(String amount, String merchant, String receiver, Bundle extras) {}
                public void onResult(Bundle extras) { results.add(id + ":" + extras.getString("x")); }
            });
        }

        helper.onSuccess(paid("p0", "a"));
        helper.onSuccess(paid("p10", "b"));
        // A null state must neither throw nor reach any listener.
        helper.onSuccess(null);

        // Only p10's result, carrying its extra b, is recorded.
        assertEquals("[p10:b]", results.toString());
    }
}
