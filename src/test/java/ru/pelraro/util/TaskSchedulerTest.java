/*
 * Checks that cancelling a scheduled task stops it from running while another task with the same
 * delay still runs, by moving the main looper's clock forward.
 */
package ru.pelraro.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

@RunWith(RobolectricTestRunner.class)
public class TaskSchedulerTest {

    @Test
    public void cancelledTaskDoesNotRun() {
        TaskScheduler scheduler = new TaskScheduler();
        AtomicInteger runs = new AtomicInteger();
        TaskScheduler.ScheduledTask kept = scheduler.schedule(600L, runs::incrementAndGet);
        scheduler.schedule(600L, runs::incrementAndGet).cancel();

        // idleFor advances the main looper clock by 600 ms, exactly the delay, so tasks due by
        // then run: the kept one counts once and the cancelled one does not.
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));

        assertEquals(1, runs.get());
        assertTrue(kept.isFinished());
    }
}
