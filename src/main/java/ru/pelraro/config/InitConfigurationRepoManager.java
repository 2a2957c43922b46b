/*
 * Signals when startup configuration loading is over. start asks the configuration provider to
 * reload and, only on the first launch, waits for that reload through an await command bounded by
 * a stored delay; otherwise it finishes at once. Whatever the outcome, whether done, cancelled or
 * error, the callback marks the manager loaded and tells every registered listener on the main
 * thread.
 */
package ru.pelraro.config;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import ru.pelraro.arbiter.RequestArbiter;
import ru.pelraro.mailapp.SplashScreenActivity;
import ru.pelraro.mailbox.cmd.AlreadyDoneObservableFuture;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.ObservableFuture;
import ru.pelraro.mailbox.cmd.Schedulers;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;
import ru.pelraro.utils.Locator;

@LogConfig(logLevel = Level.D, logTag = "InitConfigurationRepoManager")
public class InitConfigurationRepoManager {

    private final Context context;
    /**
     * Copy-on-write, so notifyListeners iterates a snapshot, and adds or removes during
     * notification do not disturb the loop.
     */
    private final CopyOnWriteArrayList<ConfigLoadListener> listeners = new CopyOnWriteArrayList<>();
    /**
     * Set once by notifyListeners and never reset. It is volatile and is read under this lock for
     * the check in addListener.
     */
    private volatile boolean loaded;

    static {
        Log.getLog(InitConfigurationRepoManager.class);
    }

    public InitConfigurationRepoManager(Context context) {
        this.context = context;
    }

    /**
     * The reload always starts. Outside the first launch, the already-done null future lets
     * listeners proceed without waiting for it.
     */
    private ObservableFuture<CommandStatus> loadActualConfiguration() {
        ObservableFuture<CommandStatus<Configuration>> preferredConfiguration = Locator.from(context).locate(ConfigurationProvider.class).reloadConfiguration();
        if (SplashScreenActivity.isFirstLaunch(context)) {
            long delayMillis = getCheckDelay(context);
            return new AwaitConfigurationCommand(context, preferredConfiguration, delayMillis, TimeUnit.MILLISECONDS)
                    .execute(Locator.locate(context, RequestArbiter.class));
        }
        return new AlreadyDoneObservableFuture<>(null);
    }

    public static InitConfigurationRepoManager getInstance(Context context) {
        return Locator.from(context).locate(InitConfigurationRepoManager.class);
    }

    /**
     * Delay in milliseconds from default preferences, 4000 when the key is absent.
     */
    private static long getCheckDelay(Context context) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        return sp.getLong("check_load_actual_config_delay", 4000L);
    }

    /**
     * The loaded check and the add share the lock with the flag write. A listener either lands in
     * the list before notification or is called here directly on the caller's thread, never both
     * and never missed.
     */
    public void addListener(ConfigLoadListener listener) {
        boolean callNow;
        synchronized (this) {
            callNow = loaded;
            if (!callNow) {
                listeners.add(listener);
            }
        }
        if (callNow) {
            listener.onLoaded();
        }
    }

    public void start() {
        loadActualConfiguration().observe(Schedulers.mainThread(), new ConfigLoadCallback(this));
    }

    public void notifyListeners() {
        synchronized (this) {
            loaded = true;
        }
        for (ConfigLoadListener listener : listeners) {
            listener.onLoaded();
        }
    }

    public void removeListener(ConfigLoadListener listener) {
        listeners.remove(listener);
    }

    private static class ConfigLoadCallback implements ObservableFuture.CommandCallback<CommandStatus> {

        private final InitConfigurationRepoManager repoManager;

        ConfigLoadCallback(InitConfigurationRepoManager repoManager) {
            this.repoManager = repoManager;
        }

        @Override
        public void onDone(CommandStatus commandStatus) {
            repoManager.notifyListeners();
        }

        @Override
        public void onCancelled() {
            repoManager.notifyListeners();
        }

        @Override
        public void onError(Exception e) {
            repoManager.notifyListeners();
        }
    }

    public interface ConfigLoadListener {

        void onLoaded();
    }
}
