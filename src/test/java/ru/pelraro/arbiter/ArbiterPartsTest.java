/*
 * Checks small arbiter parts separately. It covers a prioritized task's listener and priority
 * updates, the reuse of controllers by the cache controller factory, and the logout selector,
 * which runs one command at a time and has no default executor.
 */
package ru.pelraro.arbiter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import ru.pelraro.mailbox.cmd.CancelCallback;
import ru.pelraro.mailbox.cmd.ObservableFuture;
import ru.pelraro.mailbox.cmd.Priority;
import ru.pelraro.utils.datastructures.PriorityUpdateListener;

@RunWith(RobolectricTestRunner.class)
public class ArbiterPartsTest {

    @Test
    public void updateTellsOldPrioritySetDoesNot() {
        PrioritizedFutureTask<String> task = new PrioritizedFutureTask<>(() -> "x");
        List<Priority> old = new ArrayList<>();
        PriorityUpdateListener<Priority, PriorityRunnable> listener = (oldPriority, item) -> old.add(oldPriority);
        task.setPriorityUpdateListener(listener);
        // setPriority records LOW without notifying the listener. Each update then passes the
        // priority being replaced to the listener, so the HIGH update reports LOW and the MEDIUM
        // update reports HIGH.
        task.setPriority(Priority.LOW);
        task.update(Priority.HIGH);
        // Removing a different lambda leaves the registered listener in place, so the MEDIUM
        // update is still reported. After the real listener is removed, the LOW update is not
        // reported.
        task.removePriorityUpdateListener((p, i) -> { });
        task.update(Priority.MEDIUM);
        task.removePriorityUpdateListener(listener);
        task.update(Priority.LOW);
        assertEquals(List.of(Priority.LOW, Priority.HIGH), old);
    }

    @Test
    public void controllerIsMadeOncePerClass() {
        CacheControllerFactory factory = new CacheControllerFactory();
        assertSame(factory.getController(CancelCallback.class), factory.getController(CancelCallback.class));
    }

    @Test
    public void logoutRunsOneCommandAtATime() throws Exception {
        LogoutCommandSelector selector = new LogoutCommandSelector();
        CountDownLatch release = new CountDownLatch(1);
        ObservableFuture<String> first = selector.getExecutor("a").execute(null, Priority.MEDIUM, () -> {
            release.await();
            return "first";
        });
        // Submitted while the first command still blocks on its latch; the test expects it to be
        // cancelled rather than queued.
        ObservableFuture<String> second = selector.getExecutor("b").execute(null, Priority.MEDIUM, () -> "second");
        release.countDown();
        assertTrue(second.isCancelled());
        assertEquals("first", first.getOrThrow(5, TimeUnit.SECONDS));
    }

    @Test(expected = IllegalStateException.class)
    public void logoutSelectorRunsNoGroups() {
        new LogoutCommandSelector().getDefaultExecutor();
    }
}
