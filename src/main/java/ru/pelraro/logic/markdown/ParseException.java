package ru.pelraro.logic.markdown;

/**
 * Thrown when the input does not follow the markup grammar (the usual JavaCC parse exception):
 * the message names the token found and the kinds that were expected there.
 */
public class ParseException extends Exception {
    /** The last token consumed; the offending one is its next. */
    public Token currentToken;
    public int[][] expectedTokenSequences;
    public String[] tokenImage;

    public ParseException(Token currentToken, int[][] expectedTokenSequences, String[] tokenImage) {
        super(message(currentToken, expectedTokenSequences, tokenImage));
        this.currentToken = currentToken;
        this.expectedTokenSequences = expectedTokenSequences;
        this.tokenImage = tokenImage;
    }

    public ParseException() {
        super();
    }

    public ParseException(String message) {
        super(message);
    }

    private static String message(Token current, int[][] expected, String[] tokenImage) {
        StringBuilder expectedText = new StringBuilder();
        for (int[] sequence : expected) {
            expectedText.append("\n    ");
            for (int kind : sequence) {
                expectedText.append(tokenImage[kind]).append(' ');
            }
        }
        Token found = current.next;
        String foundText = found.kind == 0 ? tokenImage[0] : "\"" + found.image + "\"";
        return "Encountered " + foundText + " at line " + found.beginLine + ", column "
                + found.beginColumn + "." + (expected.length == 1 ? "\nWas expecting:" : "\nWas expecting one of:")
                + expectedText;
    }
}
