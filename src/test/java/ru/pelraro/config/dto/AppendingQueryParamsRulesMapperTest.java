/*
 * Checks that AppendingQueryParamsRulesMapper drops only the rule whose URL pattern does not
 * compile. The remaining rules are kept, and repeated required attributes are collapsed to one.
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
public class AppendingQueryParamsRulesMapperTest {

    /**
     * Settings.of builds a settings stub from pairs of getter name and return value. Every rule
     * built here lists "a" twice among its required attributes.
     */
    private static AppSettings.Config.AppendingQueryParamsRule rule(String name, String pattern) {
        return Settings.of(AppSettings.Config.AppendingQueryParamsRule.class, "getName", name,
                "getUrlValidationPattern", pattern, "getTargetUrlLocation", "query",
                "getRequiredAttributes", Arrays.asList("a", "a"), "getQueryParams", Collections.emptyMap());
    }

    @Test
    public void badRegexDropsOnlyItsRule() {
        List<Configuration.AppendingRule> rules = new AppendingQueryParamsRulesMapper().map(
                Arrays.asList(rule("bad", "(open"), rule("good", "https://.*")));
        assertEquals(1, rules.size());
        assertEquals("good", rules.get(0).getName());
        // The two copies of "a" collapse to one attribute.
        assertEquals(1, rules.get(0).requiredAttributes().size());
    }
}
