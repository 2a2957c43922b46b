/*
 * Compares a variable's value with an expected value stored as text, under one clause. Each
 * evaluate method converts the text to the variable's type and supports its own set of clauses. An
 * unsupported clause, an expected number that fails to parse, or a bad pattern raises
 * VariableFormatException.
 */
package ru.pelraro.ui.fragments.adapter;

import android.text.TextUtils;

import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import ru.pelraro.logic.markdown.Condition;
import ru.pelraro.logic.markdown.variable.MarkdownVariable;
import ru.pelraro.logic.markdown.variable.VariableFormatException;

public class ClauseEvaluator implements MarkdownVariable.Evaluator<Boolean> {
    private final String expectedValue;
    private final Condition.Clause clause;

    public ClauseEvaluator(String expectedValue, Condition.Clause clause) {
        this.expectedValue = expectedValue;
        this.clause = clause;
    }

    @Override
    public Boolean evaluateBoolean(boolean value) throws VariableFormatException {
        // Boolean.valueOf is true only for "true" in any letter case. For example, "yes" or null
        // becomes false, so EQUAL against a false value returns true.
        boolean expectedBoolean = Boolean.valueOf(expectedValue);
        switch (clause) {
            case EQUAL:
                return expectedBoolean == value;

            case NOT_EQUAL:
                return expectedBoolean != value;

            default:
                throw new VariableFormatException("Unsupported clause " + clause);
        }
    }

    @Override
    public Boolean evaluateInt(int value) throws VariableFormatException {
        int expectedInteger;
        try {
            // The expected text is parsed again on every call. For example, "5" with LESS and a
            // value of 3 gives true, while "5.0" throws.
            expectedInteger = Integer.parseInt(expectedValue);
        } catch (NumberFormatException e) {
            throw new VariableFormatException("Value '" + expectedValue + "' is not a number");
        }
        switch (clause) {
            case EQUAL:
                return value == expectedInteger;

            case NOT_EQUAL:
                return value != expectedInteger;

            case LESS:
                return value < expectedInteger;

            case LESS_OR_EQUAL:
                return value <= expectedInteger;

            case GREATER:
                return value > expectedInteger;

            case GREATER_OR_EQUAL:
                return value >= expectedInteger;

            default:
                throw new VariableFormatException("Unsupported clause " + clause);
        }
    }

    @Override
    public Boolean evaluateString(String value) throws VariableFormatException {
        // A value of "undefined" returns false under every clause, including NOT_EQUAL.
        // TextUtils.equals also treats two nulls as equal.
        if (TextUtils.equals(value, "undefined")) {
            return false;
        }
        switch (clause) {
            case EQUAL:
                return TextUtils.equals(value, expectedValue);

            case NOT_EQUAL:
                return !TextUtils.equals(value, expectedValue);

            case MATCH:
                try {
                    // matches() must cover the whole value, and the pattern is compiled on every
                    // call. For example, "a.*" matches "abc" but not "xabc".
                    return Pattern.compile(expectedValue).matcher(value).matches();
                } catch (PatternSyntaxException e) {
                    throw new VariableFormatException("Pattern syntax error: " + e.getMessage());
                }

            default:
                throw new VariableFormatException("Unsupported clause " + clause);
        }
    }
}
