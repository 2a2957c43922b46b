/*
 * Wraps an int, fixed at construction, that acceptVisitor hands to evaluateInt.
 */
package ru.pelraro.logic.markdown.variable;

public class IntVariable implements MarkdownVariable {
    private final int value;

    public IntVariable(int value) {
        this.value = value;
    }

    @Override
    public <T> T acceptVisitor(Evaluator<T> evaluator) throws VariableFormatException {
        return evaluator.evaluateInt(value);
    }
}
