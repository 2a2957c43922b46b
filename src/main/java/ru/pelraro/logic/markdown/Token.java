package ru.pelraro.logic.markdown;

/**
 * A token read by MarkdownParserTokenManager (the usual JavaCC token).
 */
public class Token {
    /** The token kind, see ParserConstants. */
    public int kind;

    public int beginLine;
    public int beginColumn;
    public int endLine;
    public int endColumn;

    /** The text of the token. */
    public String image;

    /** The next token, once the parser has read it. */
    public Token next;

    @Override
    public String toString() {
        return image;
    }
}
