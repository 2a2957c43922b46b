/*
 * Wraps a boolean, fixed at construction, that acceptVisitor hands to the evaluator's
 * evaluateBoolean.
 */
package ru.pelraro.logic.markdown.variable;

public class BooleanVariable implements MarkdownVariable {
    private final boolean value;

    public BooleanVariable(boolean value) {
        this.value = value;
    }

    @Override
    public <T> T acceptVisitor(Evaluator<T> evaluator) throws VariableFormatException {
        return evaluator.evaluateBoolean(value);
    }
}
