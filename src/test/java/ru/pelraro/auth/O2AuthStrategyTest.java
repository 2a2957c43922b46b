/*
 * Builds the command callbacks of two auth strategies without sending anything, and checks the URL
 * each produces after its platform-specific parameters are added.
 */
package ru.pelraro.auth;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ru.pelraro.network.CommandCallback;

@RunWith(RobolectricTestRunner.class)
public class O2AuthStrategyTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void requestsGoToTheAccountHostWithTheExtraAuthParams() {
        // The account scheme and host preferences form the base of the first URL, and the lang
        // entry of the bundle is appended after mp=android.
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putString("account_scheme", "http").putString("account_host", "127.0.0.1:8080").commit();
        Bundle data = new Bundle();
        data.putString("lang", "ru");

        CommandCallback callback = new YahooO2AuthStrategy(null).createCommandCallback(context, data);
        Uri.Builder url = callback.getUrlBuilder();
        callback.getPlatformSpecificParams(url);

        assertEquals("http://127.0.0.1:8080?mp=android&lang=ru", url.build().toString());
    }

    @Test
    public void tokenStrategySendsToTheServiceTokenEndpointWithoutExtras() {
        // With an empty bundle, the expected URL is the fixed token endpoint path with no extra
        // parameters, and the user agent is expected to be null.
        CommandCallback callback = new YahooTokenStrategy(null).createCommandCallback(context, Bundle.EMPTY);
        Uri.Builder url = callback.getUrlBuilder();
        callback.getPlatformSpecificParams(url);

        assertEquals("/oauth2/get_token", url.build().getPath());
        assertEquals(null, callback.getUserAgent());
    }
}
