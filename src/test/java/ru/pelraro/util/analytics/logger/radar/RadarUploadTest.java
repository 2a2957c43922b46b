package ru.pelraro.util.analytics.logger.radar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;

import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.impl.WorkManagerImpl;

import com.my.mail.R;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import ru.pelraro.analytics.EventLogger;
import ru.pelraro.auth.SignedInAccount;
import ru.pelraro.host.ShadowStandInServerApplication;
import ru.pelraro.logic.sync.SendRadarLogsWorker;
import ru.pelraro.ui.SlideStackActivity;
import ru.pelraro.ui.SlideStackActivityTest;
import ru.pelraro.util.DirectoryRepository;
import ru.pelraro.utils.Locator;

/**
 * A radar event through the event loggers the analytics set-up registers once the app is in the
 * foreground: it is kept when the screen's session ends, and the radar logs upload that the set-up
 * steps schedule sends it to the radar host (the stand-in).
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowStandInServerApplication.class)
public class RadarUploadTest {

    @After
    public void tearDown() {
        // The server lives statically on the shadow application, so it is stopped after each test.
        ShadowStandInServerApplication.stopServer();
    }

    @Test
    public void radarEventOfASessionIsUploadedToTheRadarHost() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The account is signed in before the screen is built, so the screen loads that account's
        // list.
        SignedInAccount.signIn(context, "alice@example.org", "alice-pass");
        ActivityController<SlideStackActivity> screen = Robolectric.buildActivity(SlideStackActivity.class,
                new Intent(context, SlideStackActivity.class)).setup();
        SlideStackActivityTest.idleUntil(() -> SlideStackActivityTest.texts(screen.get().findViewById(R.id.recycler_view))
                .contains("Photos from the weekend"));

        Map<String, String> parameters = new HashMap<>();
        parameters.put("account", "alice@example.org");
        parameters.put("folder", "inbox");
        Locator.locate(context, EventLogger.class).logRadarEvent("folder_shown", parameters);
        // Pausing, stopping and destroying the screen ends its session; the upload work is looked
        // up only after this.
        screen.pause().stop().destroy();

        List<WorkInfo> uploads = WorkManager.getInstance(context).getWorkInfosByTag(SendRadarLogsWorker.class.getName()).get();
        assertEquals(1, uploads.size());
        UUID upload = uploads.get(0).getId();
        // The session's events are written to the store in the background before the upload reads it.
        File stored = new File(DirectoryRepository.from(context).getLogsDirectory(), "radar_events");
        // Polls for up to 200 × 25 ms = 5 s until the store file is non-empty.
        for (int i = 0; i < 200 && stored.length() == 0; i++) {
            Thread.sleep(25);
        }
        // The enqueued upload is started directly by its id instead of waiting for WorkManager to
        // run it.
        WorkManagerImpl.getInstance(context).startWork(upload.toString());
        // Polls for up to about 5 s, idling the main looper each round so that work posted to the
        // main thread can run.
        for (int i = 0; i < 200 && !WorkManager.getInstance(context).getWorkInfoById(upload).get().getState().isFinished(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(25);
        }

        assertEquals(WorkInfo.State.SUCCEEDED, WorkManager.getInstance(context).getWorkInfoById(upload).get().getState());
        String sent = ShadowStandInServerApplication.server().recorded().toString();
        // The recorded traffic must name the batch endpoint and the logged event; the message
        // shows what was sent if it does not.
        assertTrue(sent, sent.contains("batch") && sent.contains("folder_shown"));
    }
}
