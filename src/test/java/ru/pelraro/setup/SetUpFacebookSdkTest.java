/*
 * Applies the SDK set-up step and floods the SDK's executor with blocked, failing tasks to count
 * how many it accepts.
 */
package ru.pelraro.setup;

import static org.junit.Assert.assertEquals;

import com.facebook.FacebookSdk;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ru.pelraro.MailApplication;

@RunWith(RobolectricTestRunner.class)
public class SetUpFacebookSdkTest {

    @Test
    public void sdkExecutorDropsTasksBeyondItsQueueAndSurvivesFailingOnes() throws Exception {
        new SetUpFacebookSdk().apply2((MailApplication) RuntimeEnvironment.getApplication());
        Executor executor = FacebookSdk.getExecutor();
        int cpus = Runtime.getRuntime().availableProcessors();
        CountDownLatch release = new CountDownLatch(1);
        AtomicInteger ran = new AtomicInteger();
        // With 4 processors this is 2·4 + 1 + 128 = 137; the loop submits 142, and the 5 extra are
        // expected to be dropped.
        int accepted = 2 * cpus + 1 + 128;
        for (int i = 0; i < accepted + 5; i++) {
            executor.execute(() -> {
                try {
                    // Every task waits on the latch, so none finishes and frees room before all
                    // submissions are made.
                    release.await();
                } catch (InterruptedException ignored) {
                }
                ran.incrementAndGet();
                // Each task throws after counting, so the count reaching accepted shows that
                // failures do not stop later tasks.
                throw new IllegalStateException("task failure");
            });
        }
        release.countDown();
        long deadline = System.currentTimeMillis() + 10000;
        while (ran.get() < accepted && System.currentTimeMillis() < deadline) {
            TimeUnit.MILLISECONDS.sleep(20);
        }
        // The extra pause lets any task beyond accepted run and be counted, so the equality also
        // catches too many.
        TimeUnit.MILLISECONDS.sleep(100);
        assertEquals(accepted, ran.get());
    }
}
