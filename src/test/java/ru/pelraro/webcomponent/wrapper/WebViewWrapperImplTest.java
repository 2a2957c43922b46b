/*
 * Tests WebViewWrapperImpl over a Robolectric WebView and a WebViewController subclass that logs
 * each onUrlOpening call. Settings and loads go through the wrapper and are then read back from
 * the WebView itself. Back navigation is checked with the shadow's history flag and its go-back
 * counter.
 */
package ru.pelraro.webcomponent.wrapper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.webkit.WebSettings;
import android.webkit.WebView;

import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import ru.pelraro.webview.WebViewController;

@RunWith(RobolectricTestRunner.class)
public class WebViewWrapperImplTest {

    private final WebView webView = new WebView(RuntimeEnvironment.getApplication());
    private final List<String> events = new ArrayList<>();
    /**
     * The anonymous controller records onUrlOpening, so the test can see that loadUrl passes
     * through the controller.
     */
    private final WebViewWrapperImpl wrapper = new WebViewWrapperImpl(webView, new WebViewController(webView) {
        @Override
        public void onUrlOpening() {
            events.add("opening");
        }
    });

    @Test
    public void configuresTheWebViewThroughTheController() {
        wrapper.setUserAgent("agent/1");
        // The wrapper's enum must map to the WebSettings constant with the same meaning.
        wrapper.setMixedContentMode(WebViewWrapper.MixedContentMode.NEVER_ALLOW);
        wrapper.loadUrl("http://127.0.0.1/page");

        assertEquals("agent/1", wrapper.getUserAgent());
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, webView.getSettings().getMixedContentMode());
        assertEquals(List.of("opening"), events);
        // The shadow WebView remembers the last loaded URL, so the page is never fetched.
        assertEquals("http://127.0.0.1/page", webView.getUrl());
    }

    @Test
    public void goesBackOnlyWithHistory() {
        // A fresh WebView has no history, so the wrapper returns false and never calls goBack.
        assertFalse(wrapper.goBackIfPossible());
        assertEquals(0, Shadows.shadowOf(webView).getGoBackInvocations());

        // Once the shadow reports history, the wrapper goes back exactly once and returns true.
        Shadows.shadowOf(webView).setCanGoBack(true);
        assertTrue(wrapper.goBackIfPossible());
        assertEquals(1, Shadows.shadowOf(webView).getGoBackInvocations());
    }
}
