/*
 * Replaces the process-wide default uncaught-exception handler. The previous default is wrapped
 * first by Log's handler, then by AudioController.wrap together with a predicate. The result is
 * installed with setDefaultUncaughtExceptionHandler.
 */
package ru.pelraro.setup;

import android.os.Looper;
import android.os.RemoteException;

import ru.pelraro.MailApplication;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.crashreport.AnalyticsEventBuilder;
import ru.pelraro.util.crashreport.AnalyticsParams;
import ru.pelraro.utils.audio.AudioController;

public class UncaughtExceptionSetup implements SetupStep {

    @Override
    public void apply2(final MailApplication context) {
        Thread.UncaughtExceptionHandler defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        AudioController controller = AudioController.from(context);
        // RemoteExceptions are reported; off the main thread they are swallowed
        defaultHandler = controller.wrap(Log.createUncaughtExceptionHandler(defaultHandler), (thread, throwable) -> {
            // Only the throwable and its direct cause are checked; a RemoteException nested deeper
            // is not matched.
            boolean isRemoteException = throwable instanceof RemoteException || throwable.getCause() instanceof RemoteException;
            boolean isMainThread = thread == Looper.getMainLooper().getThread();
            // Any exception that is not a RemoteException leaves this false.
            boolean shouldIgnore = false;
            if (isRemoteException) {
                shouldIgnore = !isMainThread;
                AnalyticsEventBuilder.from(context).report("RemoteException on thread: " + thread.getName() + " which is MainThread: " + isMainThread, throwable, AnalyticsParams.create(context));
            }
            return shouldIgnore;
        });
        Thread.setDefaultUncaughtExceptionHandler(defaultHandler);
    }
}
