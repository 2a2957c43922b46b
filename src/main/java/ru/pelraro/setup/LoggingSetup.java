/*
 * Builds the list of log handlers and installs it in Log. PushDefaults flags choose an adb
 * handler, a file handler and an in-memory buffer. The memory handler, or an empty provider, is
 * registered as LogBufferProvider, so one can be located whichever flag is set. After installing
 * the handlers, it sets the constraint mode, writes the first log line and initializes
 * ResourcesCache.
 */
package ru.pelraro.setup;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import ru.pelraro.MailApplication;
import ru.pelraro.data.cache.ResourcesCache;
import ru.pelraro.mailapp.PushDefaults;
import ru.pelraro.util.DirectoryRepository;
import ru.pelraro.util.LogBufferProvider;
import ru.pelraro.util.MemoryLogHandler;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;
import ru.pelraro.util.log.LogHandler;
import ru.pelraro.util.log.LogHandlers;
import ru.pelraro.utils.FileSizeFormatter;
import ru.pelraro.utils.Locator;

@LogConfig(logCategory = "APP", logTag = "SetUpApplicationLogging")
class LoggingSetup implements SetupStep {

    private LogHandler createAdbHandler() {
        return LogHandlers.newAdbLogHandler(Level.ALL);
    }

    private LogHandler createMemoryHandler(MailApplication context) {
        // 400 * 1024 = 409600 is the buffer size passed in. The same object serves both as a
        // handler and as the registered LogBufferProvider.
        MemoryLogHandler memoryLogHandler = new MemoryLogHandler(400 * 1024);
        Locator.from(context).register(LogBufferProvider.class, memoryLogHandler);
        return memoryLogHandler;
    }

    private LogHandler createFileHandler(MailApplication context) throws IOException {
        // Relies on DirectoryRepository already being available from the locator.
        File logDir = Locator.from(context).locate(DirectoryRepository.class).getLogsDirectory();
        FileSizeFormatter.ensureDirectoryExists(logDir);
        String filePath = logDir.getAbsolutePath();
        return LogHandlers.newFileLogHandler(Level.ALL, filePath, 1024 * 1024, 4);
    }

    private void registerEmptyLogHandler(MailApplication context) {
        // Returns an empty list, so LogBufferProvider can still be located when memory logging is
        // off.
        final LogBufferProvider logBufferProvider = new LogBufferProvider() {
            @Override
            public List<String> getLogs() {
                return Collections.emptyList();
            }
        };
        Locator.from(context).register(LogBufferProvider.class, logBufferProvider);
    }

    private void configureConstraints() {
        if (PushDefaults.STRICT_LOG_CONSTRAINTS) {
            Log.setConstraintMode(Log.ConstraintsMode.FATAL);
        } else {
            Log.setConstraintMode(Log.ConstraintsMode.NON_MODIFY);
        }
    }

    private void saveLoggerError(Context context, String error) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        // Keeps the last file-handler creation error under this key. Passing null to putString
        // removes the stored value.
        preferences.edit().putString("exception_message_about_creating_logger", error).apply();
    }

    private void addFileHandler(List<LogHandler> handlers, MailApplication context) {
        try {
            // The stored error is cleared before each attempt, so it only describes the latest
            // failure.
            saveLoggerError(context.getApplicationContext(), null);
            handlers.add(createFileHandler(context));
        } catch (IOException e) {
            saveLoggerError(context.getApplicationContext(), e.getMessage());
            android.util.Log.e("ApplicationLogging", "Cannot create file log handler", e);
        }
    }

    private void warnIfNoHandlers(List<LogHandler> handlers) {
        if (handlers.isEmpty()) {
            android.util.Log.w("ApplicationLogging", "No log handlers are set. App will proceed in silent mode except crash reporting.");
        }
    }

    @Override
    public void apply2(MailApplication context) {
        // 2 is only the initial capacity; up to three handlers can be added.
        List<LogHandler> handlers = new ArrayList<>(2);
        if (PushDefaults.ADB_LOGGING_ENABLED) {
            handlers.add(createAdbHandler());
        }
        if (PushDefaults.FILE_LOGGING_ENABLED) {
            addFileHandler(handlers, context);
        }
        // Checked before the memory handler is added, so the warning appears when neither the adb
        // nor the file handler exists, even if memory logging is on.
        warnIfNoHandlers(handlers);
        if (PushDefaults.MEMORY_LOGGING_ENABLED) {
            handlers.add(createMemoryHandler(context));
        } else {
            registerEmptyLogHandler(context);
        }
        // Handlers are installed before the first Log call; earlier messages go straight to
        // android.util.Log.
        Log.setHandlers(handlers);
        configureConstraints();
        Log.getLog(LoggingSetup.class).i("Logging initiated");
        ResourcesCache.init(context.getResources());
    }
}
