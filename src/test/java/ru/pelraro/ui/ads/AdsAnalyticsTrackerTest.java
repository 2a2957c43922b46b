/*
 * Checks that AdsAnalyticsTracker logs one impression per banner object. An EventLogger registered
 * in the application's Locator records each event as its id plus the banner and parameters values,
 * and the tracker is built from MailAppDependencies.analytics on the same application. Binding the
 * same banner twice logs once; a new banner at another position logs again.
 */
package ru.pelraro.ui.ads;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Context;

import com.my.target.nativeads.banners.NativeAppwallBanner;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ru.pelraro.analytics.EventLogger;
import ru.pelraro.analytics.MailAppDependencies;
import ru.pelraro.utils.Locator;

@RunWith(RobolectricTestRunner.class)
public class AdsAnalyticsTrackerTest {

    @Test
    public void eachBannerCountsOnceWithItsSourceAndPlace() {
        Application app = RuntimeEnvironment.getApplication();
        List<String> events = new ArrayList<>();
        // Only logEvent records anything; the session and radar methods are left empty.
        Locator.from(app).register(EventLogger.class, new EventLogger() {
            public void startSession(Context context) {}
            public void endSession(Context context) {}
            public void logRadarEvent(String id, Map<String, String> p) {}
            public void logEvent(String id, Map<String, String> p) {
                events.add(id + " " + p.get("banner") + " " + p.get("parameters"));
            }
        });
        AdsAnalyticsTracker tracker = new AdsAnalyticsTracker(MailAppDependencies.analytics(app));
        NativeAppwallBanner first = new NativeAppwallBanner();

        // The source string becomes the banner value and the position the parameters value, so the
        // first entry ends with mytarget 0.
        tracker.trackBannerBound(first, 0, "mytarget");
        // Same banner object again: no second event is logged.
        tracker.trackBannerBound(first, 0, "mytarget");
        tracker.trackBannerBound(new NativeAppwallBanner(), 1, "mytarget");

        assertEquals(List.of("AdImpressions_event mytarget 0", "AdImpressions_event mytarget 1"), events);
    }
}
