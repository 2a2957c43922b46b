package ru.pelraro.host;

import android.net.INetworkStatsService;
import android.net.INetworkStatsSession;
import android.net.NetworkStats;
import android.net.NetworkTemplate;
import android.os.Binder;
import android.os.IBinder;
import android.os.ServiceManager;
import android.os.SystemClock;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowServiceManager;

/**
 * Robolectric's service manager with the network statistics service ("netstats") that it lacks:
 * NetworkAnalyticsSetup's TrafficStatsTracker asks for NetworkStatsManager at every start. The
 * service opens sessions of a device that has counted no traffic yet (no buckets). Registered for
 * the start and the tests in robolectric.properties.
 */
@Implements(value = ServiceManager.class, isInAndroidSdk = false)
public class ShadowNetstatsServiceManager extends ShadowServiceManager {

    private static final String NETSTATS = "netstats";

    private static Binder netstats;

    @Implementation
    protected static synchronized IBinder getService(String name) {
        if (!NETSTATS.equals(name)) {
            return ShadowServiceManager.getService(name);
        }
        if (netstats == null) {
            netstats = new Binder();
            netstats.attachInterface(new NoTrafficService(), INetworkStatsService.class.getName());
        }
        return netstats;
    }

    /** Opens sessions whose summaries hold no entry. */
    private static final class NoTrafficService extends INetworkStatsService.Default {

        @Override
        public INetworkStatsSession openSessionForUsageStats(int flags, String callingPackage) {
            return new NoTrafficSession();
        }

        @Override
        public INetworkStatsSession openSession() {
            return new NoTrafficSession();
        }
    }

    private static final class NoTrafficSession extends INetworkStatsSession.Default {

        @Override
        public NetworkStats getSummaryForAllUid(NetworkTemplate template, long start, long end, boolean includeTags) {
            return new NetworkStats(SystemClock.elapsedRealtime(), 0);
        }

        @Override
        public NetworkStats getSummaryForNetwork(NetworkTemplate template, long start, long end) {
            return new NetworkStats(SystemClock.elapsedRealtime(), 0);
        }
    }
}
