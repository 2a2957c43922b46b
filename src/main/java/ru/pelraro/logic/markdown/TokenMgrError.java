package ru.pelraro.logic.markdown;

/**
 * Thrown by the token manager when the input holds a character no token starts with (the usual
 * JavaCC lexical error).
 */
public class TokenMgrError extends Error {
    public TokenMgrError(int line, int column, char found) {
        super("Lexical error at line " + line + ", column " + column + ". Encountered: \""
                + found + "\" (" + (int) found + ")");
    }
}
