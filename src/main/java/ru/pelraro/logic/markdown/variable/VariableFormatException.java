package ru.pelraro.logic.markdown.variable;

/**
 * A variable value or clause that cannot be evaluated.
 */
public class VariableFormatException extends Exception {
    public VariableFormatException(String message) {
        super(message);
    }
}
