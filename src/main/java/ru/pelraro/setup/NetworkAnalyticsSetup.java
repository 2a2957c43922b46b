package ru.pelraro.setup;

import ru.pelraro.MailApplication;
import ru.pelraro.util.TrafficStatsTracker;

/**
 * Takes the application's network traffic since the last report at each start, off the main
 * thread; the tracker logs the deltas and counts the next report from here.
 */
class NetworkAnalyticsSetup extends AsyncMailSetup {

    @Override
    public void onSetup(MailApplication application) {
        TrafficStatsTracker tracker = new TrafficStatsTracker(application.getApplicationContext());
        tracker.getRxDelta();
        tracker.getTxDelta();
    }
}
