/*
 * Checks that DeepLinkMapper keeps only rules whose pattern compiles and which name a target,
 * treating a blank action and an empty component as no target.
 */
package ru.pelraro.config.dto;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import ru.pelraro.config.Configuration;
import ru.pelraro.mailapp.AppSettings;

@RunWith(RobolectricTestRunner.class)
public class DeepLinkMapperTest {

    private static AppSettings.Config.PatternRule rule(String pattern, String action, String component) {
        return Settings.of(AppSettings.Config.PatternRule.class, "getPattern", pattern, "getAction", action,
                "getComponent", component, "getParamsMapping", Collections.emptyMap());
    }

    @Test
    public void skipsBadPatternsAndRulesWithoutTarget() {
        // "[" fails to compile. "a.*" has only a blank action and an empty component, so it names
        // no target. "b.*" is kept through its component alone.
        List<Configuration.DeepLink> links = new DeepLinkMapper().toDeepLinks(Arrays.asList(
                rule("[", "open", null), rule("a.*", " ", ""), rule("b.*", null, "Screen")));
        assertEquals(1, links.size());
        assertEquals("Screen", links.get(0).getComponent());
    }
}
