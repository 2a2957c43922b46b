/*
 * Formats each call as one "LEVEL/tag: message" line, with any stack trace after a newline, and
 * keeps a running character count beside the deque; both methods lock on the handler.
 */
package ru.pelraro.util;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.List;

import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.LogHandler;

/**
 * Keeps the latest log lines in memory, at most maxChars characters in all; the oldest lines are
 * dropped first.
 */
public class MemoryLogHandler implements LogHandler, LogBufferProvider {

    private final int maxChars;
    private final ArrayDeque<String> lines = new ArrayDeque<>();
    private int chars;

    public MemoryLogHandler(int maxChars) {
        this.maxChars = maxChars;
    }

    @Override
    public synchronized void log(Level level, String tag, String message, Throwable throwable) {
        String line = level + "/" + tag + ": " + message
                + (throwable == null ? "" : "\n" + android.util.Log.getStackTraceString(throwable));
        lines.addLast(line);
        chars += line.length();
        // Trimming runs after adding, so with maxChars 10, two 6-character lines leave only the
        // second, and one line over maxChars empties the buffer.
        while (chars > maxChars && !lines.isEmpty()) {
            chars -= lines.removeFirst().length();
        }
    }

    @Override
    public synchronized List<String> getLogs() {
        return new ArrayList<>(lines);
    }
}
