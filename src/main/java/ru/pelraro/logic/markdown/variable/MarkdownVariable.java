package ru.pelraro.logic.markdown.variable;

/**
 * A typed value that markup conditions test; an Evaluator visits it by its type.
 */
public interface MarkdownVariable {

    <T> T acceptVisitor(Evaluator<T> evaluator) throws VariableFormatException;

    interface Evaluator<T> {
        T evaluateBoolean(boolean value) throws VariableFormatException;

        T evaluateInt(int value) throws VariableFormatException;

        T evaluateString(String value) throws VariableFormatException;
    }
}
