/*
 * Checks that UrlMatcher, built from the application context, accepts a URL whose host lies under
 * localhost and rejects a URL where localhost appears only in the path.
 */
package ru.pelraro.portal.kit.auth;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UrlMatcherTest {

    @Test
    public void matchesOnlyHostsOfAnAccountCookieDomain() {
        UrlMatcher matcher = new UrlMatcher(RuntimeEnvironment.getApplication());
        // m.localhost is a subdomain host, so it matches.
        assertTrue(matcher.matches("https://m.localhost/inbox"));
        assertFalse(matcher.matches("https://example.org/localhost"));
    }
}
