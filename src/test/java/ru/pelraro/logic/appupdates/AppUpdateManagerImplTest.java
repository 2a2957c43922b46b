/*
 * Checks AppUpdateManagerImpl against Play Core's FakeAppUpdateManager under Robolectric. A
 * listener adds "available" or the finished flow type to one event list, in order. Each test
 * drives the fake through a user's choices and runs the main looper between steps. The first test
 * covers an accepted flexible update that finishes downloading. The second covers a rejected
 * version that is offered again only after the stored update state is reset.
 */
package ru.pelraro.logic.appupdates;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;

import com.google.android.play.core.appupdate.testing.FakeAppUpdateManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ru.pelraro.analytics.EventLogger;
import ru.pelraro.utils.Locator;

@RunWith(RobolectricTestRunner.class)
public class AppUpdateManagerImplTest {

    /**
     * Holds "available" strings and AppUpdateFlowType values in the order the listener received
     * them.
     */
    private final List<Object> events = new ArrayList<>();

    /**
     * Every method of this logger is empty, so nothing logged during a test is kept or checked.
     */
    @Before
    public void registerLogger() {
        Locator.from(RuntimeEnvironment.getApplication()).register(EventLogger.class, new EventLogger() {
            public void startSession(Context context) {}
            public void endSession(Context context) {}
            public void logEvent(String name, Map<String, String> parameters) {}
            public void logRadarEvent(String name, Map<String, String> parameters) {}
        });
    }

    private AppUpdateManagerImpl createManager(FakeAppUpdateManager fake) {
        AppUpdateManagerImpl manager = new AppUpdateManagerImpl(RuntimeEnvironment.getApplication(), fake);
        manager.setListener(new AppUpdateListener() {
            @Override
            public void onUpdateAvailable() {
                events.add("available");
            }

            @Override
            public void onUpdateFlowFinished(AppUpdateFlowType type) {
                events.add(type);
            }
        });
        return manager;
    }

    /**
     * Runs everything queued on the main looper, so callbacks posted there arrive before the test
     * takes its next step.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void acceptedFlexibleUpdateOffersRestartOnceDownloaded() {
        Context context = RuntimeEnvironment.getApplication();
        FakeAppUpdateManager fake = new FakeAppUpdateManager(context);
        // The fake reports an update with available version code 2.
        fake.setUpdateAvailable(2);
        AppUpdateManagerImpl manager = createManager(fake);
        // Resuming checks for an update, and this adds "available".
        manager.resume();
        idle();
        manager.startUpdateFlow(Robolectric.buildActivity(Activity.class).get());
        idle();
        // Accept, start and finish the download. Only then is FLEXIBLE_ACCEPT expected as the
        // single flow-finished event.
        fake.userAcceptsUpdate();
        fake.downloadStarts();
        fake.downloadCompletes();
        idle();
        assertEquals(Arrays.<Object>asList("available", AppUpdateFlowType.FLEXIBLE_ACCEPT), events);
    }

    @Test
    public void offeredVersionIsNotOfferedAgainUntilReset() {
        Context context = RuntimeEnvironment.getApplication();
        FakeAppUpdateManager fake = new FakeAppUpdateManager(context);
        fake.setUpdateAvailable(3);
        AppUpdateManagerImpl manager = createManager(fake);
        manager.resume();
        idle();
        manager.startUpdateFlow(Robolectric.buildActivity(Activity.class).get());
        idle();
        // The rejection adds no flow-finished event. The next resume adds no second "available"
        // for version 3, because that version was already offered.
        fake.userRejectsUpdate();
        idle();
        manager.resume();
        idle();
        // Clears the stored update state, so the following resume reports version 3 as available
        // again. This gives the second "available".
        BaseAppUpdateManager.resetUpdateState(context);
        manager.resume();
        idle();
        assertEquals(Arrays.<Object>asList("available", "available"), events);
    }
}
