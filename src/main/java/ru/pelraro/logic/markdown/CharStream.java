/*
 * Holds the whole input in memory with a precomputed line and column for each offset, so the token
 * manager can move a cursor with peek and skip. beginToken marks where a token starts, and
 * getImage and the position getters then cover the characters from that mark up to the cursor.
 */
package ru.pelraro.logic.markdown;

import java.io.IOException;
import java.io.Reader;

/**
 * The characters of the parsed text with their line and column (JavaCC's SimpleCharStream, reading
 * the whole text at once).
 */
public class CharStream {
    private final StringBuilder text = new StringBuilder();
    private int pos;
    private int tokenStart;
    private int[] lines = new int[0];
    private int[] columns = new int[0];

    public CharStream(Reader stream, int startLine, int startColumn) {
        reInit(stream, startLine, startColumn);
    }

    public void reInit(Reader stream, int startLine, int startColumn) {
        text.setLength(0);
        try {
            char[] buffer = new char[1024];
            for (int n; (n = stream.read(buffer)) != -1; ) {
                text.append(buffer, 0, n);
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        // One extra slot covers the offset just past the last character, so an empty token at end
        // of input still gets a line and column.
        lines = new int[text.length() + 1];
        columns = new int[text.length() + 1];
        int line = startLine;
        int column = startColumn;
        for (int i = 0; i <= text.length(); i++) {
            lines[i] = line;
            columns[i] = column;
            // A newline keeps its place on the old line and the character after it starts the next
            // line at startColumn; "a\nb" from 1:1 puts a at 1:1, the newline at 1:2 and b at 2:1.
            if (i < text.length() && text.charAt(i) == '\n') {
                line++;
                column = startColumn;
            } else {
                column++;
            }
        }
        pos = 0;
        tokenStart = 0;
    }

    /** Marks the start of the next token. */
    public void beginToken() {
        tokenStart = pos;
    }

    public boolean atEnd() {
        return pos >= text.length();
    }

    /** The character at the current position plus offset, or -1 past the end. */
    public int peek(int offset) {
        return pos + offset < text.length() ? text.charAt(pos + offset) : -1;
    }

    public void skip(int count) {
        pos += count;
    }

    public String getImage() {
        return text.substring(tokenStart, pos);
    }

    public int getBeginLine() {
        return lines[tokenStart];
    }

    public int getBeginColumn() {
        return columns[tokenStart];
    }

    /**
     * The token's last character sits at pos - 1; for an empty token this falls back to the token
     * start.
     */
    public int getEndLine() {
        return lines[Math.max(tokenStart, pos - 1)];
    }

    public int getEndColumn() {
        return columns[Math.max(tokenStart, pos - 1)];
    }
}
