package ru.pelraro.logic.markdown;

/**
 * Token kinds of the markup and their images in error messages. Outside a variable: words (1),
 * any other single character (2), "${" opening a variable (3) and the markers "**" (6), "__" (7)
 * and "~~" (8) that open and close a block, a body and a group. Inside a variable: path segments
 * (1), "/" (5) and "}" closing it (4).
 */
public interface ParserConstants {
    int EOF = 0;
    int TEXT = 1;
    int CHAR = 2;
    int VARIABLE_OPEN = 3;
    int VARIABLE_CLOSE = 4;
    int SEPARATOR = 5;
    int BLOCK = 6;
    int BODY = 7;
    int GROUP = 8;

    /** Lexical states. */
    int DEFAULT = 0;
    int IN_VARIABLE = 1;

    String[] tokenNames = {
            "<EOF>",
            "<TEXT>",
            "<CHAR>",
            "\"${\"",
            "\"}\"",
            "\"/\"",
            "\"**\"",
            "\"__\"",
            "\"~~\"",
    };
}
