/*
 * Wraps a string, fixed at construction, that acceptVisitor passes to evaluateString exactly as
 * stored.
 */
package ru.pelraro.logic.markdown.variable;

public class StringVariable implements MarkdownVariable {
    private final String value;

    public StringVariable(String value) {
        this.value = value;
    }

    @Override
    public <T> T acceptVisitor(Evaluator<T> evaluator) throws VariableFormatException {
        return evaluator.evaluateString(value);
    }
}
