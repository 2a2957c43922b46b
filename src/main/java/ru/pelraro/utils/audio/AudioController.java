package ru.pelraro.utils.audio;

import android.content.Context;

import ru.pelraro.utils.Locator;

/**
 * The application-wide controller AnalyticsSetUp registers: prepared before feedback is shown,
 * and it wraps the uncaught exception handler with a filter for errors to pass over.
 */
public interface AudioController {

    static AudioController from(Context context) {
        return Locator.locate(context, AudioController.class);
    }

    interface ExceptionFilter {
        /**
         * True when the throwable is not handed on to the wrapped handler.
         */
        boolean shouldIgnore(Thread thread, Throwable throwable);
    }

    void prepare();

    Thread.UncaughtExceptionHandler wrap(Thread.UncaughtExceptionHandler handler, ExceptionFilter filter);
}
