/*
 * Feeds ExpressionPlateRule text conditions over named variables and checks that isApplicable
 * evaluates comparisons joined by &&, || and !, with brackets. The values come from the
 * VariableParser that is registered in Locator before each test.
 */
package ru.pelraro.logic.plates;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ru.pelraro.logic.markdown.providers.VariableParser;
import ru.pelraro.logic.markdown.variable.BooleanVariable;
import ru.pelraro.logic.markdown.variable.IntVariable;
import ru.pelraro.utils.Locator;

@RunWith(RobolectricTestRunner.class)
public class ExpressionPlateRuleTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // Only two names resolve, to 50 and true; every other name yields null, which the tests
        // use as an unknown variable.
        VariableParser variables = name -> name.equals("/storage/free_mb") ? new IntVariable(50)
                : name.equals("/ui/nightmode/enabled") ? new BooleanVariable(true) : null;
        Locator.from(app).register(VariableParser.class, variables);
    }

    private boolean applicable(String expression) {
        return new ExpressionPlateRule(expression).isApplicable(app);
    }

    @Test
    public void conditionsJoinWithAndOrNotAndBrackets() {
        assertTrue(applicable("/storage/free_mb < 100 && /ui/nightmode/enabled == true"));
        assertFalse(applicable("/storage/free_mb < 100 && !(/ui/nightmode/enabled == true)"));
        // The comparison on the unknown name cannot hold, so the result rests on the right side,
        // where 50 >= 50 is true.
        assertTrue(applicable("/unknown == 1 || /storage/free_mb >= 50"));
        // An unknown variable does not satisfy != either, so the rule is not applicable.
        assertFalse(applicable("/unknown != 1"));
    }

    @Test
    public void expressionThatDoesNotParseIsNeverApplicable() {
        // A missing operand and an unclosed bracket both give false rather than an exception.
        assertFalse(applicable("/storage/free_mb <"));
        assertFalse(applicable("(/storage/free_mb < 100"));
    }
}
