package ru.pelraro.logic.markdown.providers;

import ru.pelraro.logic.markdown.variable.MarkdownVariable;

/**
 * Resolves a variable name used in markup; null when the name is unknown.
 */
public interface VariableParser {
    MarkdownVariable parse(String name);
}
