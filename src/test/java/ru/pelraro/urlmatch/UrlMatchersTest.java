/*
 * Tests which URLs each web handler claims through matches and what its handle or openInCustomTab
 * call then does. Every collaborator is a small test double that records its effect in a list or a
 * counter, and the assertions compare those records. The first two tests write to the shared
 * opened list. The intent test keeps its own lists, one for built intents and one for logged
 * errors.
 */
package ru.pelraro.urlmatch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import ru.pelraro.portal.app.adapter.logger.AppLogger;
import ru.pelraro.webcomponent.chrometabs.CustomTabDelegate;
import ru.pelraro.portal.app.adapter.web.urlhandler.CloseUrlHandler;
import ru.pelraro.portal.app.adapter.web.urlhandler.IntentUrlHandler;
import ru.pelraro.portal.app.adapter.web.urlhandler.InternalApiUrlHandler;

@RunWith(RobolectricTestRunner.class)
public class UrlMatchersTest {

    /**
     * JUnit builds a new test instance for each test method, so this list starts empty in each
     * test and only holds what that test's doubles recorded.
     */
    private final List<String> opened = new ArrayList<>();

    @Test
    public void innerDomainsMatchWholeHostOnly() {
        // The second pattern is not a valid regular expression, yet the test expects the
        // constructor to return and the first pattern to still apply.
        RegexUrlMatcher matcher = new RegexUrlMatcher(Arrays.asList("mail\\.example", "[bad"), new CustomTabDelegate() {
            @Override public void open(String url) { opened.add(url); }
            // openUrl forwards to open, so the URL is recorded exactly once whichever of the two
            // methods the matcher calls.
            @Override public void openUrl(String url) { open(url); }
        });

        // matches is false only when a pattern covers the whole host, as with mail.example;
        // sub.mail.example merely contains the pattern and counts as outside, like other.org.
        assertFalse(matcher.matches("https://mail.example/inbox"));
        assertTrue(matcher.matches("https://sub.mail.example/"));
        assertTrue(matcher.matches("https://other.org/"));
        assertFalse("no host never matches", matcher.matches("mailto:a@b.c"));

        matcher.openInCustomTab("https://other.org/");
        assertEquals(Collections.singletonList("https://other.org/"), opened);
    }

    @Test
    public void closeAndInternalApiPrefixes() {
        // A one-element array gives the lambda a counter to increment, since a lambda can capture
        // only effectively final locals.
        int[] closed = {0};
        CloseUrlHandler close = new CloseUrlHandler(() -> closed[0]++);
        InternalApiUrlHandler internal = new InternalApiUrlHandler(opened::add);

        assertTrue(close.matches("internal-api://close?x=1"));
        assertFalse(close.matches("internal-api://other"));
        assertTrue(internal.matches("internal-api://close"));
        assertFalse(internal.matches("https://internal-api://"));

        // Each handle call goes to its own callback: close bumps the counter once, internal
        // records the URL it was given.
        close.handle("internal-api://close");
        internal.handle("internal-api://track");
        assertEquals(1, closed[0]);
        assertEquals(Collections.singletonList("internal-api://track"), opened);
    }

    @Test
    public void intentHandlerOpensViewIntentAndLogsFailures() {
        List<String> errors = new ArrayList<>();
        List<Intent> intents = new ArrayList<>();
        IntentUrlHandler handler = new IntentUrlHandler(new Logger(errors), Arrays.asList("tel:", "market:"), intents::add);

        assertTrue(handler.matches("tel:123"));
        assertFalse(handler.matches("https://x"));
        // With an empty prefix list no URL matches, even one that the first handler accepts.
        assertFalse(new IntentUrlHandler(new Logger(errors), Collections.emptyList(), intents::add).matches("tel:1"));

        // handle wraps the URL in an ACTION_VIEW intent with the URL as its data and passes it to
        // the starter.
        handler.handle("tel:123");
        assertEquals(Intent.ACTION_VIEW, intents.get(0).getAction());
        assertEquals("tel:123", intents.get(0).getDataString());

        // The starter throws, and the test expects handle to catch it and log one error instead of
        // propagating; earlier handlers logged nothing, so this is the list's only entry.
        new IntentUrlHandler(new Logger(errors), Collections.emptyList(), intent -> {
            throw new IllegalStateException("no app");
        }).handle("tel:1");
        assertEquals(Collections.singletonList("Failed to process url!"), errors);
    }

    /**
     * Records only error messages; createLogger returns this, so any child logger feeds the same
     * list.
     */
    private static class Logger implements AppLogger {
        private final List<String> errors;

        Logger(List<String> errors) { this.errors = errors; }

        @Override public AppLogger createLogger(String tag) { return this; }
        @Override public void debug(String message, Throwable throwable) { }
        @Override public void error(String message, Throwable throwable) { errors.add(message); }
        @Override public void info(String message, Throwable throwable) { }
        @Override public void log(String message) { }
        @Override public void d(String message) { }
    }
}
