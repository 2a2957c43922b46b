/*
 * Checks ClauseEvaluator, which compares a value against an expected value held as a string, using
 * a Clause. The tests reach it through its int, string and boolean entry points, and each builds a
 * fresh evaluator.
 */
package ru.pelraro.ui.fragments.adapter;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import ru.pelraro.logic.markdown.Condition.Clause;
import ru.pelraro.logic.markdown.variable.VariableFormatException;

@RunWith(RobolectricTestRunner.class)
public class ClauseEvaluatorTest {

    @Test
    public void comparesIntegersByClause() throws Exception {
        // The value is on the left of the comparison. With expected 3, the value 4 is greater, so
        // GREATER holds and LESS_OR_EQUAL does not.
        assertTrue(new ClauseEvaluator("3", Clause.GREATER).evaluateInt(4));
        assertFalse(new ClauseEvaluator("3", Clause.LESS_OR_EQUAL).evaluateInt(4));
    }

    @Test(expected = VariableFormatException.class)
    public void nonIntegerExpectedValueIsAFormatError() throws Exception {
        // The expected string must parse as a whole integer, so 1.5 throws instead of being
        // rounded.
        new ClauseEvaluator("1.5", Clause.EQUAL).evaluateInt(1);
    }

    @Test
    public void matchNeedsTheWholeValueAndUndefinedIsAlwaysFalse() throws Exception {
        assertTrue(new ClauseEvaluator("a.c", Clause.MATCH).evaluateString("abc"));
        // A leading x makes the pattern fail, so MATCH must cover the whole value, not just part
        // of it.
        assertFalse(new ClauseEvaluator("a.c", Clause.MATCH).evaluateString("xabc"));
        // The value undefined gives false even for NOT_EQUAL against x, which would otherwise
        // hold.
        assertFalse(new ClauseEvaluator("x", Clause.NOT_EQUAL).evaluateString("undefined"));
    }

    @Test(expected = VariableFormatException.class)
    public void booleanDoesNotSupportOrdering() throws Exception {
        // Booleans take no ordering clause, so GREATER is a format error rather than false.
        new ClauseEvaluator("true", Clause.GREATER).evaluateBoolean(true);
    }
}
