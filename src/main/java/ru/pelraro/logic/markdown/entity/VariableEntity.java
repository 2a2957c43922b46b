package ru.pelraro.logic.markdown.entity;

import ru.pelraro.logic.markdown.providers.VariableParser;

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
}
