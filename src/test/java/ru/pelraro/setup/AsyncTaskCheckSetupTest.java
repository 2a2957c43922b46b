/*
 * Applies the async-task check step to the test application; the test passes if apply2 returns
 * without throwing.
 */
package ru.pelraro.setup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ru.pelraro.MailApplication;

@RunWith(RobolectricTestRunner.class)
public class AsyncTaskCheckSetupTest {

    @Test
    public void missingClassDoesNotStopStartup() {
        new AsyncTaskCheckSetup().apply2((MailApplication) RuntimeEnvironment.getApplication());
    }
}
