package ru.pelraro.logic.markdown;

/**
 * Names of the parse tree nodes by id, as EntityFactory maps them.
 */
public interface ParserTreeConstants {
    String[] nodeNames = {
            "Variable",
            "PlainText",
            "Block",
            "Body",
            "Group",
            "Root",
    };
}
