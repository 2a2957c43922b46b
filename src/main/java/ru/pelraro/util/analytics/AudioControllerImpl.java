package ru.pelraro.util.analytics;

import android.content.Context;

import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;
import ru.pelraro.utils.audio.AudioController;

/**
 * Notes when feedback was last shown and, for an uncaught error that the filter lets through,
 * logs how long the app had run and how long ago feedback was shown before handing the error on.
 */
@LogConfig(logLevel = Level.E, logTag = "AudioController")
public class AudioControllerImpl implements AudioController {

    private static final Log LOG = Log.getLog(AudioControllerImpl.class);

    private final Context context;
    private final long appCreationTime;
    private volatile long lastPreparedTime;

    public AudioControllerImpl(Context context, long appCreationTime) {
        this.context = context.getApplicationContext();
        this.appCreationTime = appCreationTime;
    }

    @Override
    public void prepare() {
        lastPreparedTime = System.currentTimeMillis();
    }

    @Override
    public Thread.UncaughtExceptionHandler wrap(final Thread.UncaughtExceptionHandler handler,
            final ExceptionFilter filter) {
        return new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread thread, Throwable throwable) {
                if (filter.shouldIgnore(thread, throwable)) {
                    return;
                }
                long now = System.currentTimeMillis();
                LOG.e("Uncaught in " + context.getPackageName() + " after " + (now - appCreationTime) + " ms"
                        + (lastPreparedTime == 0 ? "" : ", feedback " + (now - lastPreparedTime) + " ms ago"), throwable);
                if (handler != null) {
                    handler.uncaughtException(thread, throwable);
                }
            }
        };
    }
}
