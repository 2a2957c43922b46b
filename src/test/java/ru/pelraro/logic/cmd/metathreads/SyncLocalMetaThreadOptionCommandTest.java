/*
 * Runs the meta-thread sync command for one account with the flag set to true. It checks that the
 * command reports OK, that true is stored under a preference key built from the account address,
 * and that the separate to-myself meta-thread option stays off.
 */
package ru.pelraro.logic.cmd.metathreads;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.preference.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.DefaultExecutorProvider;
import ru.pelraro.ui.fragments.settings.ThreadPreferenceActivity;

@RunWith(RobolectricTestRunner.class)
public class SyncLocalMetaThreadOptionCommandTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void theServersOptionBecomesTheAccountsOwn() throws Exception {
        Object status = new SyncLocalMetaThreadOptionCommand(context, new SyncLocalMetaThreadOptionCommand.Params("a@x.ru", true))
                .execute(new DefaultExecutorProvider()).getOrThrow();
        assertTrue(status instanceof CommandStatus.OK);
        // The key is a fixed prefix followed by the account address, so each account keeps its own
        // value; false is only the default returned when nothing was written.
        assertTrue(PreferenceManager.getDefaultSharedPreferences(context).getBoolean("prefs_key_metathreads_a@x.ru", false));
        // The to-myself option is read through the settings screen helper and is expected to stay
        // off after this sync.
        assertFalse(ThreadPreferenceActivity.isToMyselfMetathreadEnabled(context, "a@x.ru"));
    }
}
