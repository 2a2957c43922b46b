/*
 * Checks the URL handlers of the web view bridge. Each handler's shouldOverrideUrl claims URLs,
 * and onPageUrl parses a claimed URL and hands the result to a callback. The callbacks collect
 * into lists, so most assertions compare a list's text. The last test runs a handler through
 * MultiListenerWebViewClient.onPageStarted, which passes a page only to the handlers that claim
 * it.
 */
package ru.pelraro.ui.webview.bridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import ru.pelraro.ui.webview.MultiListenerWebViewClient;

@RunWith(RobolectricTestRunner.class)
public class UrlHandlersTest {

    @Test
    public void themeHandlerClaimsItsPrefixAndPassesTheThemeName() {
        List<String> themes = new ArrayList<>();
        ThemeUrlHandler handler = new ThemeUrlHandler(themes::add);
        // The prefix has to start the URL; the same text later inside an https URL is not claimed.
        assertTrue(handler.shouldOverrideUrl("internal-api://theme/dark"));
        assertFalse(handler.shouldOverrideUrl("https://example.org/internal-api://theme"));
        // The path segment after the theme prefix, here "dark", is what reaches the callback.
        handler.onPageUrl("internal-api://theme/dark");
        assertEquals("[dark]", themes.toString());
    }

    @Test
    public void redirectHandlerReadsTheUrlParameter() {
        List<String> targets = new ArrayList<>();
        RedirectHandler handler = new RedirectHandler(targets::add);
        assertTrue(handler.shouldOverrideUrl("internal-api://redirect?url=x"));
        // The url parameter is percent-decoded before it is passed on, so %3A and %2F become ':'
        // and '/'.
        handler.onPageUrl("internal-api://redirect?url=https%3A%2F%2Fa.b%2Fc");
        // A redirect with no url parameter still calls back, with null, which lands at index 1.
        handler.onPageUrl("internal-api://redirect");
        assertEquals("https://a.b/c", targets.get(0));
        assertNull(targets.get(1));
    }

    @Test
    public void internalApiHandlerClaimsEveryInternalUrl() {
        List<String> urls = new ArrayList<>();
        InternalApiUrlHandler handler = new InternalApiUrlHandler(urls::add);
        assertTrue(handler.shouldOverrideUrl("internal-api://anything"));
        assertFalse(handler.shouldOverrideUrl("internal-api:/broken"));
    }

    @Test
    public void externalDomainHandlerLeavesInnerHostsAndSkipsBadPatterns() {
        List<String> opened = new ArrayList<>();
        // The strings are host patterns. "[bad" does not compile as a regex, yet the constructor
        // still succeeds and the valid pattern keeps working.
        ExternalDomainUrlHandler handler = new ExternalDomainUrlHandler(
                java.util.Arrays.asList("(.+\\.)?example\\.com", "[bad"),
                new ru.pelraro.webcomponent.chrometabs.CustomTabDelegate() {
                    @Override
                    public void open(String url) {
                        opened.add(url);
                    }

                    @Override
                    public void openUrl(String url) {
                        open(url);
                    }
                });
        // A subdomain and the bare domain both match the first pattern, so the web view keeps
        // them. A host that only begins with the domain does not match the whole pattern and is
        // claimed for opening outside. A mailto URL is not claimed at all.
        assertFalse(handler.shouldOverrideUrl("https://a.example.com/page"));
        assertFalse(handler.shouldOverrideUrl("https://example.com"));
        assertTrue(handler.shouldOverrideUrl("https://example.com.other.org/"));
        assertFalse(handler.shouldOverrideUrl("mailto:someone"));
        // Whichever of the delegate's two methods the handler calls, the URL lands in opened
        // exactly once, because openUrl forwards to open.
        handler.onPageUrl("https://other.org/x");
        assertEquals("[https://other.org/x]", opened.toString());
    }

    @Test
    public void showPhotosHandlerPassesThePaymentPhotoAndSkipsUnknownTypes() {
        List<String> shown = new ArrayList<>();
        ShowPhotosUrlHandler handler = new ShowPhotosUrlHandler((uidl, type, metaIndex, photoIndex) ->
                shown.add(uidl + " " + type + " " + metaIndex + " " + photoIndex));
        assertTrue(handler.shouldOverrideUrl("internal-api://payment/show/photos?uidl=1"));
        // The value payment reaches the callback as PAYMENT. A photo_index that is not a number
        // comes through as 0, while a missing one comes through as null. The unknown meta_type
        // bill makes no call, which leaves two entries.
        handler.onPageUrl("internal-api://payment/show/photos?uidl=m1&meta_type=payment&meta_index=2&photo_index=x");
        handler.onPageUrl("internal-api://payment/show/photos?uidl=m1&meta_type=bill&meta_index=2");
        handler.onPageUrl("internal-api://payment/show/photos?uidl=m2&meta_type=payment&meta_index=3");
        assertEquals("[m1 PAYMENT 2 0, m2 PAYMENT 3 null]", shown.toString());
    }

    @Test
    public void paymentStatusHandlerNeedsAnIndexAndReadsUnknownStatusAsDefault() {
        List<String> changed = new ArrayList<>();
        PaymentStatusChangedUrlHandler handler = new PaymentStatusChangedUrlHandler((uidl, type, metaIndex, status) ->
                changed.add(uidl + " " + metaIndex + " " + status));
        assertTrue(handler.shouldOverrideUrl("internal-api://payment/update?uidl=1"));
        // A meta_index that is not a whole number, such as 1a, drops the call, unlike photo_index
        // above. Index 0 is accepted, and the unknown status odd is passed as DEFAULT.
        handler.onPageUrl("internal-api://payment/update?uidl=m1&meta_type=payment&meta_index=1a&status=success");
        handler.onPageUrl("internal-api://payment/update?uidl=m1&meta_type=payment&meta_index=1&status=success");
        handler.onPageUrl("internal-api://payment/update?uidl=m1&meta_type=payment&meta_index=0&status=odd");
        assertEquals("[m1 1 SUCCESS, m1 0 DEFAULT]", changed.toString());
    }

    @Test
    public void successHandlerReportsAMissingPayloadAsParseError() {
        List<String> calls = new ArrayList<>();
        SuccessHandler handler = new SuccessHandler(new SuccessHandler.SuccessListener() {
            @Override
            public void onMoneyAttached(ru.pelraro.data.entities.AttachMoney money) {
                calls.add("attached");
            }

            @Override
            public void onParseError() {
                calls.add("error");
            }
        });
        // A success URL that carries no payload reports onParseError and never reaches
        // onMoneyAttached.
        handler.onPageUrl("internal-api://success");
        assertEquals("[error]", calls.toString());
    }

    @Test
    public void aStartingPageGoesOnlyToTheInterceptorsThatTakeIt() {
        List<String> closed = new ArrayList<>();
        MultiListenerWebViewClient client = new MultiListenerWebViewClient(
                java.util.Collections.singletonList(new CloseHandler(() -> closed.add("closed"))));
        client.onPageStarted(null, "https://example.org/page", null);
        client.onPageStarted(null, "internal-api://close", null);
        assertEquals("[closed]", closed.toString());
    }
}
