/*
 * Checks pools that ExecutorFactory builds by name. COMPUTATION gets one core thread more than
 * there are processors, DATABASE is a SlowCommandThreadPool, and an unknown name throws
 * IllegalStateException. Each test shuts its pool down so that its threads do not outlive the
 * test.
 */
package ru.pelraro.arbiter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.ThreadPoolExecutor;

@RunWith(RobolectricTestRunner.class)
public class ExecutorFactoryTest {

    private final ExecutorFactory factory = new ExecutorFactory(RuntimeEnvironment.getApplication(), null);

    @Test
    public void computationPoolHasOneThreadMoreThanCores() {
        ThreadPoolExecutor pool = factory.getExecutor("COMPUTATION");
        // On a four-processor machine, for example, this expects 5.
        assertEquals(Runtime.getRuntime().availableProcessors() + 1, pool.getCorePoolSize());
        pool.shutdown();
    }

    @Test
    public void databasePoolLogsSlowCommands() {
        ThreadPoolExecutor pool = factory.getExecutor("DATABASE");
        assertTrue(pool instanceof SlowCommandThreadPool);
        pool.shutdown();
    }

    @Test(expected = IllegalStateException.class)
    public void unknownPoolThrows() {
        factory.getExecutor("UNKNOWN");
    }
}
