package ru.pelraro.util.signal_indicator.builder;

import android.content.Context;

import com.facebook.network.connectionclass.ConnectionQuality;

import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;

import ru.pelraro.util.connection_class.ConnectionClassProvider;
import ru.pelraro.util.connection_class.ConnectionType;
import ru.pelraro.util.log.Log;

/**
 * Picks what to run by the connection's quality: of the tasks given for a quality, the one of the
 * highest quality the current connection reaches; otherwise the default task, if any. An unknown
 * quality reaches none, unless the real connection is asked for (it then counts as POOR). The
 * choice is made when the built indicator runs; it runs on the caller's thread.
 */
public class SignalIndicatorBuilder<T> {

    private static final Log LOG = Log.getLog(SignalIndicatorBuilder.class);

    private final Map<ConnectionQuality, Callable<T>> tasks = new TreeMap<>();
    private Callable<T> defaultTask;
    private ConnectionType connectionType;

    /**
     * The context is the caller's; the quality comes from the app-wide connection class.
     */
    public SignalIndicatorBuilder(Context context) {
    }

    public SignalIndicatorBuilder<T> onQuality(ConnectionQuality quality, Callable<T> task) {
        tasks.put(quality, task);
        return this;
    }

    public SignalIndicatorBuilder<T> setTask(Callable<T> task, ConnectionQuality quality) {
        return onQuality(quality, task);
    }

    public SignalIndicatorBuilder<T> onDefault(Callable<T> task) {
        defaultTask = task;
        return this;
    }

    public SignalIndicatorBuilder<T> setConnectionType(ConnectionType connectionType) {
        this.connectionType = connectionType;
        return this;
    }

    public Indicator<T> build() {
        return new Indicator<>(new TreeMap<>(tasks), defaultTask, connectionType);
    }

    /**
     * Runs the task chosen for the connection quality of the moment it is started.
     */
    public static class Indicator<T> {
        private final TreeMap<ConnectionQuality, Callable<T>> tasks;
        private final Callable<T> defaultTask;
        private final ConnectionType connectionType;

        Indicator(TreeMap<ConnectionQuality, Callable<T>> tasks, Callable<T> defaultTask, ConnectionType connectionType) {
            this.tasks = tasks;
            this.defaultTask = defaultTask;
            this.connectionType = connectionType;
        }

        private Callable<T> choose() {
            ConnectionQuality quality = ConnectionClassProvider.get();
            if (quality == ConnectionQuality.UNKNOWN) {
                if (connectionType != ConnectionType.REAL_CONNECTION) {
                    return defaultTask;
                }
                quality = ConnectionQuality.POOR;
            }
            Map.Entry<ConnectionQuality, Callable<T>> reached = tasks.headMap(quality, true).lastEntry();
            return reached != null ? reached.getValue() : defaultTask;
        }

        /**
         * The chosen task's result; null when no task was chosen.
         */
        public T get() throws ExecutionException {
            Callable<T> task = choose();
            try {
                return task == null ? null : task.call();
            } catch (Exception e) {
                throw new ExecutionException(e);
            }
        }

        /**
         * Runs the chosen task for its effect; a failure is only logged.
         */
        public void start() {
            try {
                get();
            } catch (ExecutionException e) {
                LOG.e("Signal indicator task failed", e);
            }
        }
    }
}
