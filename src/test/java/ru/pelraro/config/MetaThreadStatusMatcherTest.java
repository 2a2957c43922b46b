/*
 * Checks how MetaThreadStatusMatcher maps a login's domain to a status. When the first and second
 * patterns both match, the first one wins. The fixed default comes back when no pattern matches or
 * when the login does not split at exactly one @.
 */
package ru.pelraro.config;

import static org.junit.Assert.assertEquals;

import java.util.regex.Pattern;

import org.junit.Test;

import ru.pelraro.config.Configuration.MetaThreadStatus;

public class MetaThreadStatusMatcherTest {

    private final MetaThreadStatusMatcher matcher = new MetaThreadStatusMatcher(Pattern.compile("on\\..*"),
            Pattern.compile(".*\\.org"), Pattern.compile("ui\\..*"), MetaThreadStatus.USE_UI_FLAG);

    @Test
    public void domainAfterAtPicksTheStatusForceEnabledFirst() {
        // "on.org" matches both on\..* and .*\.org. FORCE_ENABLED shows the first pattern is tried
        // before the second.
        assertEquals(MetaThreadStatus.FORCE_ENABLED, matcher.resolveStatus("user@on.org"));
        assertEquals(MetaThreadStatus.FORCE_DISABLED, matcher.resolveStatus("user@ Example.org "));
    }

    @Test
    public void loginWithoutOneAtOrUnmatchedGivesDefault() {
        MetaThreadStatusMatcher matcher = new MetaThreadStatusMatcher(Pattern.compile("x"), Pattern.compile("y"),
                Pattern.compile("z"), MetaThreadStatus.FORCE_DISABLED);
        assertEquals(MetaThreadStatus.FORCE_DISABLED, matcher.resolveStatus("user"));
        // "x" would match the first pattern, but the second @ sends this login straight to the
        // default.
        assertEquals(MetaThreadStatus.FORCE_DISABLED, matcher.resolveStatus("a@b@x"));
        assertEquals(MetaThreadStatus.FORCE_DISABLED, matcher.resolveStatus("user@w"));
    }
}
