package ru.pelraro.util.log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A named logger. Tag and level come from the class's LogConfig; lines go to the handlers set
 * through setHandlers (none by default, so nothing is printed).
 */
public final class Log {

    public enum ConstraintsMode {
        NON_MODIFY, FATAL
    }

    private static volatile List<LogHandler> sHandlers = Collections.emptyList();
    private static volatile ConstraintsMode sConstraintsMode = ConstraintsMode.NON_MODIFY;

    private final String mTag;
    private final Level mLevel;

    private Log(String tag, Level level) {
        mTag = tag;
        mLevel = level;
    }

    public static Log getLog(Class<?> clazz) {
        LogConfig config = clazz.getAnnotation(LogConfig.class);
        if (config == null) {
            return new Log(clazz.getSimpleName(), Level.D);
        }
        String tag = config.logTag().isEmpty() ? clazz.getSimpleName() : config.logTag();
        return new Log(tag, config.logLevel());
    }

    public static Log getLog(Object owner) {
        return getLog(owner.getClass());
    }

    public static Log getLog(String tag) {
        return new Log(tag, Level.D);
    }

    /**
     * @return the tag given by the LogConfig of the named class, or null when the class is unknown
     * or has no tag
     */
    public static String getLogName(String className) {
        try {
            LogConfig config = Class.forName(className).getAnnotation(LogConfig.class);
            return config == null || config.logTag().isEmpty() ? null : config.logTag();
        } catch (ClassNotFoundException e) {
            return null;
        }
    }

    public static void setHandlers(List<LogHandler> handlers) {
        sHandlers = Collections.unmodifiableList(new ArrayList<>(handlers));
    }

    public static void setConstraintMode(ConstraintsMode mode) {
        sConstraintsMode = mode;
    }

    public static ConstraintsMode getConstraintMode() {
        return sConstraintsMode;
    }

    /**
     * Logs an uncaught throwable at level E before handing it to the given handler.
     */
    public static Thread.UncaughtExceptionHandler createUncaughtExceptionHandler(final Thread.UncaughtExceptionHandler handler) {
        return new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread thread, Throwable throwable) {
                getLog("UncaughtException").e("Uncaught exception in thread " + thread.getName(), throwable);
                if (handler != null) {
                    handler.uncaughtException(thread, throwable);
                }
            }
        };
    }

    public String getTag() {
        return mTag;
    }

    private void print(Level level, String message, Throwable throwable) {
        print(level, mTag, message, throwable);
    }

    private void print(Level level, String tag, String message, Throwable throwable) {
        if (!mLevel.allows(level)) {
            return;
        }
        for (LogHandler handler : sHandlers) {
            handler.log(level, tag, message, throwable);
        }
    }

    public void v(String message) {
        print(Level.V, message, null);
    }

    public void v(String message, Throwable throwable) {
        print(Level.V, message, throwable);
    }

    public void d(String message) {
        print(Level.D, message, null);
    }

    public void d(String message, Throwable throwable) {
        print(Level.D, message, throwable);
    }

    public void i(String message) {
        print(Level.I, message, null);
    }

    public void i(String message, Throwable throwable) {
        print(Level.I, message, throwable);
    }

    public void w(String message) {
        print(Level.W, message, null);
    }

    public void w(String message, Throwable throwable) {
        print(Level.W, message, throwable);
    }

    public void e(String message) {
        print(Level.E, message, null);
    }

    public void e(String message, Throwable throwable) {
        print(Level.E, message, throwable);
    }

    /**
     * Prints under the given tag instead of this log's tag.
     */
    public void v(String tag, String message) {
        print(Level.V, tag, message, null);
    }

    public void v(String tag, String message, Throwable throwable) {
        print(Level.V, tag, message, throwable);
    }

    /**
     * Prints under the given tag instead of this log's tag.
     */
    public void d(String tag, String message) {
        print(Level.D, tag, message, null);
    }

    public void d(String tag, String message, Throwable throwable) {
        print(Level.D, tag, message, throwable);
    }

    /**
     * Prints under the given tag instead of this log's tag.
     */
    public void i(String tag, String message) {
        print(Level.I, tag, message, null);
    }

    public void i(String tag, String message, Throwable throwable) {
        print(Level.I, tag, message, throwable);
    }

    /**
     * Prints under the given tag instead of this log's tag.
     */
    public void w(String tag, String message) {
        print(Level.W, tag, message, null);
    }

    public void w(String tag, String message, Throwable throwable) {
        print(Level.W, tag, message, throwable);
    }

    /**
     * Prints under the given tag instead of this log's tag.
     */
    public void e(String tag, String message) {
        print(Level.E, tag, message, null);
    }

    public void e(String tag, String message, Throwable throwable) {
        print(Level.E, tag, message, throwable);
    }
}
