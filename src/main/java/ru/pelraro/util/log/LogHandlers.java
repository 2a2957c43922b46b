/*
 * Builds two LogHandler outputs: one prints to the Android system log, the other appends to a
 * numbered set of text files in a directory. Each handler drops any line its own threshold does
 * not allow, so a handler can be stricter than the logger that feeds it. Before each write, the
 * file handler checks the size of log.0.txt. Once that size reaches the limit, it shifts the older
 * files up by one. It then opens the file, appends the one line and closes it again.
 */
package ru.pelraro.util.log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The log outputs of the application: the system log (adb) and rotating files.
 */
public final class LogHandlers {

    /**
     * Only static factories are used, so no instance is ever made.
     */
    private LogHandlers() {
    }

    public static LogHandler newAdbLogHandler(final Level level) {
        return new LogHandler() {
            @Override
            public void log(Level messageLevel, String tag, String message, Throwable throwable) {
                // The threshold is captured from the factory call and applied to each message.
                if (!level.allows(messageLevel)) {
                    return;
                }
                // A throwable's stack trace goes after a newline in the same entry, so message and
                // trace stay one system log record.
                android.util.Log.println(toPriority(messageLevel), tag,
                        throwable == null ? message : message + '\n' + android.util.Log.getStackTraceString(throwable));
            }
        };
    }

    /**
     * Writes to log.0.txt in the directory. When that file passes maxFileSize bytes it becomes
     * log.1.txt, the older ones move up one number and the one past fileCount - 1 is dropped.
     */
    public static LogHandler newFileLogHandler(Level level, String directoryPath, long maxFileSize, int fileCount) {
        return new FileLogHandler(level, new File(directoryPath), maxFileSize, fileCount);
    }

    /**
     * D, I, W and E map to their matching system log priorities; any other level falls to VERBOSE.
     */
    private static int toPriority(Level level) {
        switch (level) {
            case E:
                return android.util.Log.ERROR;
            case W:
                return android.util.Log.WARN;
            case I:
                return android.util.Log.INFO;
            case D:
                return android.util.Log.DEBUG;
            default:
                return android.util.Log.VERBOSE;
        }
    }

    private static class FileLogHandler implements LogHandler {
        private final Level level;
        private final File directory;
        private final long maxFileSize;
        private final int fileCount;
        /**
         * SimpleDateFormat is not thread-safe, but it is only used inside the synchronized log
         * method, so one instance per handler is enough.
         */
        private final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US);

        FileLogHandler(Level level, File directory, long maxFileSize, int fileCount) {
            this.level = level;
            this.directory = directory;
            this.maxFileSize = maxFileSize;
            this.fileCount = fileCount;
        }

        private File file(int index) {
            return new File(directory, "log." + index + ".txt");
        }

        /**
         * Synchronized so that the size check, the rotation and the append for one line never
         * interleave with another thread's.
         */
        @Override
        public synchronized void log(Level messageLevel, String tag, String message, Throwable throwable) {
            if (!level.allows(messageLevel)) {
                return;
            }
            // length() is 0 for a missing file, so the first write creates log.0.txt without
            // rotating. With maxFileSize 0, every write rotates first.
            if (file(0).length() >= maxFileSize) {
                rotate();
            }
            // The file is opened in append mode for each line and closed by try-with-resources, so
            // no writer is held on a file that rotate later renames.
            try (Writer writer = new FileWriter(file(0), true); PrintWriter out = new PrintWriter(writer)) {
                out.println(dateFormat.format(new Date()) + ' ' + messageLevel + '/' + tag + ": " + message);
                if (throwable != null) {
                    throwable.printStackTrace(out);
                }
            } catch (IOException e) {
                // A failed write is reported to the system log and swallowed, so logging never
                // throws into the caller.
                android.util.Log.e("LogHandlers", "Cannot write log file", e);
            }
        }

        /**
         * With fileCount 3, log.2.txt is deleted, log.1.txt becomes log.2.txt and log.0.txt
         * becomes log.1.txt. The next append then creates a fresh log.0.txt. Deleting first frees
         * the highest name for the first rename.
         */
        private void rotate() {
            file(fileCount - 1).delete();
            for (int i = fileCount - 2; i >= 0; i--) {
                file(i).renameTo(file(i + 1));
            }
        }
    }
}
