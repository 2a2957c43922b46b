/*
 * Turns a variable node into text when the markup compiles. format looks the path up in the
 * VariableParser and renders the value with a visitor: booleans and ints go through
 * String.valueOf, and strings come back unchanged.
 */
package ru.pelraro.logic.markdown.entity;

import ru.pelraro.logic.markdown.providers.VariableParser;
import ru.pelraro.logic.markdown.variable.MarkdownVariable;
import ru.pelraro.logic.markdown.variable.VariableFormatException;

/**
 * A variable path, resolved through the parser.
 */
public class VariableEntity implements Entity {
    private final String path;
    private final VariableParser variables;

    public VariableEntity(String path, VariableParser variables) {
        this.path = path;
        this.variables = variables;
    }

    /**
     * The variable's value as text; an unknown variable fails.
     */
    @Override
    public String format() throws PrepareEntityException {
        // The lookup runs on each format call, so the value is read when the text is compiled, not
        // when the entity is built.
        MarkdownVariable variable = variables.parse(path);
        if (variable == null) {
            throw new PrepareEntityException("Unknown variable " + path);
        }
        try {
            return variable.acceptVisitor(new MarkdownVariable.Evaluator<String>() {
                @Override
                public String evaluateBoolean(boolean value) {
                    return String.valueOf(value);
                }

                @Override
                public String evaluateInt(int value) {
                    return String.valueOf(value);
                }

                @Override
                public String evaluateString(String value) {
                    return value;
                }
            });
        } catch (VariableFormatException e) {
            // Only the path reaches the caller; the cause's message is not kept.
            throw new PrepareEntityException("Unable to format variable " + path);
        }
    }
}
