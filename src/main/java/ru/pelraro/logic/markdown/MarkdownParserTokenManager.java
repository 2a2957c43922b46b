/*
 * Reads markup tokens one at a time from a CharStream in two lexical states: text, and the inside
 * of "${...}". getNextToken marks the token start and lets the current state's scanner advance the
 * stream. It then copies the image and positions from the stream into a new Token. The state
 * carries over between calls until "}" or reInit resets it.
 */
package ru.pelraro.logic.markdown;

/**
 * Splits the markup into the tokens of ParserConstants; "${" switches to the variable state and
 * "}" back.
 */
public class MarkdownParserTokenManager implements ParserConstants {
    private CharStream input;
    private int state = DEFAULT;

    public MarkdownParserTokenManager(CharStream stream) {
        input = stream;
    }

    public void reInit(CharStream stream) {
        input = stream;
        state = DEFAULT;
    }

    public Token getNextToken() {
        input.beginToken();
        int kind;
        // At end of input the token is empty and of kind EOF, whichever state is current.
        if (input.atEnd()) {
            kind = EOF;
        } else if (state == IN_VARIABLE) {
            kind = nextInVariable();
        } else {
            kind = nextInText();
        }
        Token token = new Token();
        token.kind = kind;
        token.image = input.getImage();
        token.beginLine = input.getBeginLine();
        token.beginColumn = input.getBeginColumn();
        token.endLine = input.getEndLine();
        token.endColumn = input.getEndColumn();
        return token;
    }

    private int nextInText() {
        int c = input.peek(0);
        int next = input.peek(1);
        if (c == '$' && next == '{') {
            input.skip(2);
            state = IN_VARIABLE;
            return VARIABLE_OPEN;
        }
        // Only a doubled '*', '_' or '~' is a marker: "**a" gives BLOCK then TEXT "a", while "*a"
        // gives CHAR then TEXT "a".
        if (c == next && (c == '*' || c == '_' || c == '~')) {
            input.skip(2);
            return c == '*' ? BLOCK : c == '_' ? BODY : GROUP;
        }
        if (!Character.isLetterOrDigit(c)) {
            input.skip(1);
            return CHAR;
        }
        // A word runs over letters and digits only, so "ab,c" gives TEXT "ab", CHAR "," and TEXT
        // "c".
        while (input.peek(0) != -1 && Character.isLetterOrDigit(input.peek(0))) {
            input.skip(1);
        }
        return TEXT;
    }

    private int nextInVariable() {
        int c = input.peek(0);
        if (c == '/') {
            input.skip(1);
            return SEPARATOR;
        }
        if (c == '}') {
            input.skip(1);
            state = DEFAULT;
            return VARIABLE_CLOSE;
        }
        // Inside a variable, any character other than '/', '}' or a path character is a lexical
        // error reported at the token start. A space is one such character.
        if (!isPathChar(c)) {
            throw new TokenMgrError(input.getBeginLine(), input.getBeginColumn(), (char) c);
        }
        while (isPathChar(input.peek(0))) {
            input.skip(1);
        }
        return TEXT;
    }

    private static boolean isPathChar(int c) {
        return c != -1 && (Character.isLetterOrDigit(c) || c == '_' || c == '.' || c == '-');
    }
}
