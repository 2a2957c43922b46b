/*
 * Checks the two jobs of UserAgentConfigurator: appending the app mark and version to a WebView
 * user agent, and reloading the page once from its JavaScript interface when a service worker is
 * unregistered. The reload is governed by the "key_refresh_page" flag in the preferences the
 * configurator is given. The load is only seen after the main looper is idled, so each step idles
 * it before reading the WebView's last loaded URL.
 */
package ru.pelraro.ui.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.content.SharedPreferences;
import android.webkit.WebView;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class UserAgentConfiguratorTest {

    @Test
    public void appendsTheAppMarkToTheUserAgent() {
        Context context = RuntimeEnvironment.getApplication();
        // The mark follows the given user agent after a space, and the version comes from the
        // app_version string resource.
        assertEquals("UA MRMAILAPP/android/" + context.getString(com.my.mail.R.string.app_version),
                UserAgentConfigurator.appendUserAgent("UA", context));
    }

    @Test
    public void reloadsOnceWhenAMailWorkerWasDropped() {
        Context context = RuntimeEnvironment.getApplication();
        SharedPreferences preferences = context.getSharedPreferences("ua_test", Context.MODE_PRIVATE);
        preferences.edit().putBoolean("key_refresh_page", true).commit();
        WebView webView = new WebView(context);
        // The configurator reads and writes the refresh flag in these preferences, which the test
        // seeds with true.
        UserAgentConfigurator configurator = new UserAgentConfigurator(webView, preferences, true);
        UserAgentConfigurator.JavaScriptInterface js = configurator.new JavaScriptInterface();

        // This list of worker URLs loads nothing, even after the looper has run.
        js.onServiceWorkerUnregistered("https://page", "[\"https://other.example/\"]");
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        assertNull(Shadows.shadowOf(webView).getLastLoadedUrl());

        // This list does trigger the reload. The flag is cleared at once, and the page URL is
        // loaded only after the looper runs.
        js.onServiceWorkerUnregistered("https://page", "[\"https://inbox.example/sw\"]");
        assertFalse(preferences.getBoolean("key_refresh_page", true));
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        assertEquals("https://page", Shadows.shadowOf(webView).getLastLoadedUrl());

        js.onServiceWorkerUnregistered("https://again", "[\"https://inbox.example/sw\"]");
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        assertEquals("https://page", Shadows.shadowOf(webView).getLastLoadedUrl());
    }
}
