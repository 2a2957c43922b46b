/*
 * Checks that AppSizeTrackingCommand does nothing when its last-tracked time in the default shared
 * preferences lies less than a day back.
 */
package ru.pelraro.logic.sync;

import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.preference.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.DefaultExecutorProvider;

@RunWith(RobolectricTestRunner.class)
public class AppSizeTrackingCommandTest {

    @Test
    public void sizeIsTrackedAtMostOnceADay() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // One hour (3,600,000 ms) ago, well inside a day.
        long hourAgo = System.currentTimeMillis() - 3_600_000L;
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putLong(AppSizeTrackingCommand.PREF_LAST_TRACKED, hourAgo).commit();

        CommandStatus<?> status = new AppSizeTrackingCommand(context).execute(new DefaultExecutorProvider()).getOrThrow();

        // NOT_EXECUTED rather than OK shows the command skipped its work.
        assertTrue(status instanceof CommandStatus.NOT_EXECUTED);
    }
}
