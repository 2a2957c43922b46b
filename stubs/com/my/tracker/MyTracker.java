// Stand-in for the MyTracker analytics SDK, which no registry serves: it starts nothing and sends no event.
package com.my.tracker;

import android.app.Application;
import java.util.Map;

public final class MyTracker {
    private static final MyTrackerParams params = new MyTrackerParams();

    private MyTracker() {
    }

    public static void initTracker(String trackerId, Application app) {
    }

    public static MyTrackerParams getTrackerParams() {
        return params;
    }

    public static void trackEvent(String name) {
    }

    public static void trackEvent(String name, Map<String, String> eventParams) {
    }

    public static void trackRegistrationEvent(String userId) {
    }

    public static void trackLoginEvent(String userId) {
    }
}
