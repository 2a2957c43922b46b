/*
 * Checks two effects of the application's start, read without applying any step here: the network
 * statistics alarm and the readiness tracker in the locator.
 */
package ru.pelraro.setup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import ru.pelraro.MailApplication;
import ru.pelraro.util.ReadinessTracker;
import ru.pelraro.util.analytics.NetworkAnalyticsService;

@RunWith(RobolectricTestRunner.class)
public class StatsAndReadinessSetupTest {

    @Test
    public void startSchedulesDailyNetworkStats() {
        MailApplication app = (MailApplication) RuntimeEnvironment.getApplication();
        AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(alarms).getNextScheduledAlarm();
        // INTERVAL_DAY is 86,400,000 ms; the first trigger lies in the future and the alarm's
        // intent targets NetworkAnalyticsService.
        assertEquals(AlarmManager.INTERVAL_DAY, alarm.getIntervalMs());
        assertTrue(alarm.getTriggerAtMs() > System.currentTimeMillis());
        assertEquals(NetworkAnalyticsService.class.getName(),
                shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void readinessTrackerTellsListenersOnceWhenAnActivityResumes() {
        MailApplication app = (MailApplication) RuntimeEnvironment.getApplication();
        ReadinessTracker watcher = app.getLocator().locate(ReadinessTracker.class);
        // Before any activity resumes the tracker is not ready.
        assertFalse(watcher.isReady());
        int[] heard = {0};
        watcher.addListener(() -> heard[0]++);
        // setup() already resumes the activity, then pause and resume resume it again; two resumes
        // yet the listener is told only once.
        Robolectric.buildActivity(Activity.class).setup().pause().resume();
        assertTrue(watcher.isReady());
        assertEquals(1, heard[0]);
    }
}
