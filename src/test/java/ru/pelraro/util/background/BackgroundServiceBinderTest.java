/*
 * Checks that startWithCallback starts the service once and that its callback runs once when that
 * intent is finished, no matter how many finish calls follow.
 */
package ru.pelraro.util.background;

import static org.junit.Assert.assertEquals;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BackgroundServiceBinderTest {

    @Test
    public void callbackRunsOnceWhenTheIntentIsFinished() {
        AtomicInteger started = new AtomicInteger();
        // onStartCommand only counts starts, so the test can expect exactly one start per
        // startWithCallback call.
        Service service = new Service() {
            @Override
            public IBinder onBind(Intent intent) {
                return null;
            }

            @Override
            public int onStartCommand(Intent intent, int flags, int startId) {
                started.incrementAndGet();
                return START_NOT_STICKY;
            }
        };
        BackgroundServiceBinder binder = new BackgroundServiceBinder(service);
        AtomicInteger completed = new AtomicInteger();
        Intent intent = new Intent("x");
        binder.startWithCallback(intent, completed::incrementAndGet);
        // Three finishes follow, one with a separate Intent of the same action and two with the
        // started one, and together they must produce a single callback.
        binder.finishIntent(new Intent("x"));
        binder.finishIntent(intent);
        binder.finishIntent(intent);
        assertEquals(1, started.get());
        assertEquals(1, completed.get());
    }
}
