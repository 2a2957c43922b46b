/*
 * onStartCommand builds a fresh TrafficStatsTracker for each send_stats intent and logs the
 * received and sent deltas it reports. Every other action and a null intent are ignored. onBind
 * returns null, so the service can only be started, not bound.
 */
package ru.pelraro.util.analytics;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import ru.pelraro.util.TrafficStatsTracker;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

/**
 * Reports the application's network traffic since the last report each time the stats alarm
 * sends "com.my.mail.send_stats"; "init" only starts it.
 */
@LogConfig(logLevel = Level.D, logTag = "NetworkAnalyticsService")
public class NetworkAnalyticsService extends Service {

    private static final Log LOG = Log.getLog(NetworkAnalyticsService.class);

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && "com.my.mail.send_stats".equals(intent.getAction())) {
            TrafficStatsTracker tracker = new TrafficStatsTracker(getApplicationContext());
            LOG.i("Network stats: rx=" + tracker.getRxDelta() + " tx=" + tracker.getTxDelta());
        }
        // If the process is killed, the system does not recreate the service on its own.
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
