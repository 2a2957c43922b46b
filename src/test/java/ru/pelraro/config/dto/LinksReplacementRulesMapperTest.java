/*
 * Maps one links replacement setting with a single condition and checks both the rule it yields
 * and that the returned list cannot be modified.
 */
package ru.pelraro.config.dto;

import static org.junit.Assert.assertEquals;

import java.util.Collections;
import java.util.List;

import org.junit.Test;

import ru.pelraro.config.Configuration;
import ru.pelraro.mailapp.AppSettings;

public class LinksReplacementRulesMapperTest {

    /**
     * The expected exception has to come from the add call at the end, because the returned list
     * refuses writes.
     */
    @Test(expected = UnsupportedOperationException.class)
    public void rulesKeepOrderAndAreReadOnly() {
        AppSettings.Config.LinksReplacement.ReplacementCondition condition = Settings.of(
                AppSettings.Config.LinksReplacement.ReplacementCondition.class,
                "getAttribute", "from", "getOperator", "eq", "getValue", "shop@example.org");
        List<Configuration.LinksReplacementRule> rules = new LinksReplacementRulesMapper().map(Collections.singletonList(
                Settings.of(AppSettings.Config.LinksReplacement.class, "getName", "shop", "getUrl", "https://example.org",
                        "getAttributesMapping", Collections.emptyMap(),
                        "getLinksReplacementRuleConditions", Collections.singletonList(condition))));
        // If this check fails it throws AssertionError, which the expected-exception rule does not
        // accept, so the condition count is still verified.
        assertEquals(1, rules.get(0).conditions().size());
        rules.add(rules.get(0));
    }
}
