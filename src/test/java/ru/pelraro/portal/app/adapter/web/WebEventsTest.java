/*
 * Covers the page bridge WebEventsInterfaceImpl and the wrapper that registers it. Events reach
 * listeners by name once the main looper runs, page logs are recorded only in debug, and tagged
 * logs matching the config pattern also go to analytics. The wrapper registers a bridge only for a
 * non-blank name, and only once. The logger and analytics fakes write into one shared list, so
 * each assertion reads their calls in order.
 */
package ru.pelraro.portal.app.adapter.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.webkit.WebView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import kotlin.Unit;
import ru.pelraro.portal.app.adapter.analytics.Analytics2;
import ru.pelraro.portal.app.adapter.logger.AppLogger;
import ru.pelraro.portal.app.adapter.web.config.WebEventsConfig;
import ru.pelraro.portal.app.adapter.web.webview.WebViewWrapperImpl;
import ru.pelraro.webview.WebViewController;

@RunWith(RobolectricTestRunner.class)
public class WebEventsTest {

    private final List<String> logged = new ArrayList<>();

    /**
     * createLogger records the tag and returns the same fake, so messages from any tagged logger
     * land in the shared list.
     */
    private final AppLogger logger = new AppLogger() {
        @Override public AppLogger createLogger(String tag) { logged.add("tag:" + tag); return this; }
        @Override public void debug(String message, Throwable throwable) { logged.add(message); }
        @Override public void error(String message, Throwable throwable) { logged.add("E:" + message); }
        @Override public void info(String message, Throwable throwable) { }
        @Override public void log(String message) { logged.add(message); }
        @Override public void d(String message) { }
    };

    /**
     * sendEvent and trackEvent route to logEvent, so any of the three records the event name
     * followed by the params map's toString.
     */
    private final Analytics2 analytics = new Analytics2() {
        @Override public void logEvent(String event, Map<String, String> params) { logged.add(event + params); }
        @Override public void sendEvent(String event, Map<String, String> params) { logEvent(event, params); }
        @Override public Analytics2 forApp(String appId) { return this; }
        @Override public Analytics2 withPrefix(String prefix) { return this; }
        @Override public void trackEvent(String event, Map<String, String> params) { logEvent(event, params); }
    };

    /**
     * Each call builds a new bridge named Bridge whose analytics pattern is auth.*, and debug
     * decides whether page logs are recorded.
     */
    private WebEventsInterfaceImpl bridge(boolean debug) {
        return new WebEventsInterfaceImpl(RuntimeEnvironment.getApplication(),
                new WebEventsConfig("Bridge", debug, Pattern.compile("auth.*")), logger, analytics);
    }

    @Test
    public void eventsReachListenersOnTheMainThread() {
        WebEventsInterfaceImpl bridge = bridge(false);
        List<String> data = new ArrayList<>();
        // Seen from Java, the Kotlin function type must return Unit.INSTANCE.
        bridge.addListener("login", d -> { data.add(d); return Unit.INSTANCE; });

        bridge.event("login", "ok");
        bridge.event("other", "x");
        // Nothing reaches the listener until the main looper is idled; the other event has no
        // listener and is dropped.
        ShadowLooper.idleMainLooper();

        assertEquals(List.of("ok"), data);
    }

    @Test
    public void pageLogsOnlyInDebugAndAllowedTagsGoToAnalytics() {
        // Without debug, not even a tagged logger is requested, so the list stays empty.
        bridge(false).log("auth", "hidden");
        assertEquals(List.of(), logged);

        bridge(true).log("auth", "shown");
        bridge(true).error("page", null);
        // The debug log gives its tag, its message, then the analytics entry built from tag and
        // message. The error gives its tag, then E: with the null message turned into an empty
        // string.
        assertEquals(List.of("tag:auth", "shown", "WebviewInterface_log{auth=shown}", "tag:page", "E:"), logged);
    }

    @Test
    public void jsBridgeIsRegisteredOnceAndNotForABlankName() {
        WebView webView = new WebView(RuntimeEnvironment.getApplication());
        WebViewWrapperImpl wrapper = new WebViewWrapperImpl(webView, new WebViewController(webView), logger, analytics);

        // A blank name registers nothing and leaves the interface null.
        wrapper.initJsInterface(new WebEventsConfig("", true, Pattern.compile(".*")));
        assertNull(wrapper.getWebEventsInterface());

        wrapper.initJsInterface(new WebEventsConfig("Bridge", true, Pattern.compile(".*")));
        WebEventsInterface2 first = wrapper.getWebEventsInterface();
        assertNotNull(first);
        // A later registration under another name is ignored, and the first bridge stays.
        wrapper.initJsInterface(new WebEventsConfig("Other", true, Pattern.compile(".*")));
        assertSame(first, wrapper.getWebEventsInterface());
    }
}
