/*
 * Checks that WebViewEventsConfig compares patterns by their source text in equals and hashCode,
 * so compile flags such as CASE_INSENSITIVE make no difference, while the boolean does.
 */
package ru.pelraro.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import java.util.Arrays;
import java.util.regex.Pattern;

import org.junit.Test;

public class WebViewEventsConfigTest {

    @Test
    public void patternsCompareBySourceOnly() {
        WebViewEventsConfig plain = new WebViewEventsConfig(true, Pattern.compile("amp.*"), Arrays.asList("a"));
        WebViewEventsConfig flagged = new WebViewEventsConfig(true, Pattern.compile("amp.*", Pattern.CASE_INSENSITIVE), Arrays.asList("a"));
        assertEquals(plain, flagged);
        assertEquals(plain.hashCode(), flagged.hashCode());
        assertNotEquals(plain, new WebViewEventsConfig(false, Pattern.compile("amp.*"), Arrays.asList("a")));
    }
}
