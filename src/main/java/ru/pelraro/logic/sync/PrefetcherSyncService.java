/*
 * Bound service that exposes the prefetcher sync adapter to the sync framework. One adapter per
 * process is created lazily under a static lock in onCreate and shared by every service instance.
 */
package ru.pelraro.logic.sync;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

@LogConfig(logTag = "PrefetcherSyncService", logLevel = Level.D)
public class PrefetcherSyncService extends Service {
    private static final Log LOG = Log.getLog(PrefetcherSyncService.class);
    /**
     * Guards the lazy creation so two services created at the same time do not build two adapters.
     */
    private static final Object lock = new Object();
    private static PrefetcherSyncAdapter syncAdapter = null;

    @Override
    public void onCreate() {
        synchronized (lock) {
            if (syncAdapter == null) {
                syncAdapter = new PrefetcherSyncAdapter(getApplicationContext(), true);
            }
        }
    }

    @Override
    public IBinder onBind(final Intent intent) {
        // Relies on onCreate having run first, which the framework does before binding, so
        // syncAdapter is set here.
        return syncAdapter.getSyncAdapterBinder();
    }
}
