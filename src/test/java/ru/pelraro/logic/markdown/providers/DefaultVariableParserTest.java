/*
 * Checks that the parser maps a name to a variable only when some variable's path matches the
 * whole name. A package-installed path gives a boolean and the free storage path an int. An extra
 * path part, an unknown path or null each give null.
 */
package ru.pelraro.logic.markdown.providers;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ru.pelraro.logic.markdown.variable.BooleanVariable;
import ru.pelraro.logic.markdown.variable.IntVariable;

@RunWith(RobolectricTestRunner.class)
public class DefaultVariableParserTest {

    private final DefaultVariableParser parser = new DefaultVariableParser(RuntimeEnvironment.getApplication());

    @Test
    public void aNameResolvesThroughTheVariableWhosePathMatchesItWhole() {
        assertTrue(parser.parse("/package/ru.example.absent/installed") instanceof BooleanVariable);
        assertTrue(parser.parse("/storage/free_mb") instanceof IntVariable);
        assertNull(parser.parse("/storage/free_mb/extra"));
        assertNull(parser.parse("/unknown"));
        assertNull(parser.parse(null));
    }
}
