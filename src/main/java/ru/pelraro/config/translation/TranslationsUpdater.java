/*
 * Keeps the app's translations current. update reads the cached file, waiting at most one second.
 * If the cached data is present and fresh, it is applied to the app's dynamic resources right
 * away. Otherwise the data is fetched from the server asynchronously, and a non-null result is
 * saved to the cache, time-stamped and then applied. Freshness depends only on the time of the
 * last successful server fetch, which is kept under "last_trans_request" in the default
 * SharedPreferences, and not on the file itself.
 */
package ru.pelraro.config.translation;

import android.content.Context;
import android.preference.PreferenceManager;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import ru.pelraro.MailApplication;
import ru.pelraro.arbiter.RequestArbiter;
import ru.pelraro.arbiter.ThrowingFutureObserver;
import ru.pelraro.data.cache.DynamicResources;
import ru.pelraro.data.cache.ResourcesStorage;
import ru.pelraro.mailbox.cmd.Schedulers;
import ru.pelraro.utils.Locator;

public class TranslationsUpdater {

    /**
     * Freshness window: 86,400,000 ms, or one day.
     */
    private final static long CACHE_EXPIRATION_MILLIS = TimeUnit.DAYS.toMillis(1);

    private Context context;
    private final RequestArbiter requestArbiter;
    private TranslationsCommands serverCommands;
    private TranslationsCommands cacheCommands;

    public TranslationsUpdater(Context context,
                               TranslationsCommands cacheCommands,
                               TranslationsCommands serverCommands) {
        this.context = context;
        this.requestArbiter = Locator.locate(context, RequestArbiter.class);
        this.cacheCommands = cacheCommands;
        this.serverCommands = serverCommands;
    }

    private long getLastRequestTime() {
        // Returns -1 when no fetch has ever succeeded. Then -1 + 86,400,000 is less than any
        // current time, so the cache always counts as expired.
        return PreferenceManager.getDefaultSharedPreferences(context)
                .getLong("last_trans_request", -1);
    }

    private boolean isExpired(TranslationsData data) {
        // For example, a fetch at time T checked at T + 25 h gives T + 24 h < T + 25 h, so the
        // data is expired. Checked at T + 23 h, the cached data is used.
        return data == null || getLastRequestTime() + CACHE_EXPIRATION_MILLIS < System.currentTimeMillis();
    }

    private TranslationsData loadFromCache() {
        try {
            // The wait is capped at one second. A timeout, an interruption or an error returns
            // null, which forces a server fetch.
            return cacheCommands.createReadCommand()
                    .execute(requestArbiter)
                    .getOrThrow(1, TimeUnit.SECONDS);
        } catch (InterruptedException | ExecutionException | TimeoutException e) {
            return null;
        }
    }

    private void fetchFromServer() {
        serverCommands.createReadCommand().execute(requestArbiter)
                .observe(Schedulers.observerScheduler(), new ThrowingFutureObserver<TranslationsData>() {
                    @Override
                    public void onDone(TranslationsData data) {
                        // A null result from the server is ignored. No time is stamped, so the
                        // next update tries the server again.
                        if (data != null) {
                            // The save runs asynchronously and is not awaited. The request time is
                            // stamped whatever the outcome of the save.
                            cacheCommands.createSaveCommand(data).execute(requestArbiter);
                            saveRequestTime();
                            applyToResources(data);
                        }
                    }
                });
    }

    private void applyToResources(TranslationsData data) {
        // The application context must be a MailApplication, otherwise this cast throws.
        DynamicResources resources = ((MailApplication) context.getApplicationContext()).getResources();
        new ResourcesStorage(resources, false).apply(data.getEntries());
    }

    private void saveRequestTime() {
        PreferenceManager.getDefaultSharedPreferences(context)
                .edit().putLong("last_trans_request", System.currentTimeMillis()).apply();
    }

    /**
     * Blocks the calling thread for up to one second while the cache is read.
     */
    public void update() {
        TranslationsData data = loadFromCache();
        if (isExpired(data)) {
            fetchFromServer();
        } else {
            applyToResources(data);
        }
    }
}
