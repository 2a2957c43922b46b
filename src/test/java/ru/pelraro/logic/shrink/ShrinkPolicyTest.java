/*
 * Runs ShrinkDbCommand over a database holding two letters on either side of a 30-day age limit
 * and checks that only the younger one survives. Time is pinned: the policy's clock returns NOW,
 * and each letter's date is set relative to it. The database is opened again after the command, so
 * the check reads what was written to the file.
 */
package ru.pelraro.logic.shrink;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.j256.ormlite.dao.Dao;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowStatFs;

import java.util.Date;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import ru.pelraro.analytics.EventLogger;
import ru.pelraro.data.cmd.database.DatabaseCleanupCommand;
import ru.pelraro.data.database.DatabaseHelper;
import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.data.entities.MailMessage;
import ru.pelraro.logic.cmd.ShrinkDbCommand;
import ru.pelraro.mailbox.cmd.DefaultExecutorProvider;
import ru.pelraro.utils.Locator;

@RunWith(RobolectricTestRunner.class)
public class ShrinkPolicyTest {

    /**
     * A fixed "now" of 100 days after the epoch, so letter ages are exact whole days.
     */
    private static final long NOW = TimeUnit.DAYS.toMillis(100);

    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Builds an unsaved letter dated ageDays before NOW; for example ageDays 31 gives day 69.
     */
    private static MailMessage message(String id, long ageDays) {
        MailMessage message = new MailMessage();
        message.setId(id);
        message.setAccountName("a@x.ru");
        message.setDate(new Date(NOW - TimeUnit.DAYS.toMillis(ageDays)));
        return message;
    }

    @Test
    public void shrinkKeepsOnlyMessagesWithinTheAgeLimit() throws Exception {
        // Registers a logger whose methods all do nothing in the Locator before the command runs.
        Locator.from(context).register(EventLogger.class, new EventLogger() {
            public void startSession(Context context) {}
            public void endSession(Context context) {}
            public void logEvent(String name, Map<String, String> parameters) {}
            public void logRadarEvent(String name, Map<String, String> parameters) {}
        });
        DatabaseHelper helper = new DatabaseHelper(context, "shrink_test");
        Dao<MailMessage, Integer> dao = helper.getDao(MailMessage.class);
        // Under Robolectric, a free-space query on the database file's path now reports 1000
        // total, free and available blocks.
        ShadowStatFs.registerStats(helper.getWritableDatabase().getPath(), 1000, 1000, 1000);
        // With a 30-day limit the cutoff is day 70: "old" at day 69 is past it, "new" at day 71 is
        // within it.
        dao.create(message("old", 31));
        dao.create(message("new", 29));
        // The policy covers folders and letters; the AgeFilter reads the time from the lambda
        // returning NOW and keeps letters younger than 30 days.
        ShrinkPolicy policy = new ShrinkPolicy(new Class<?>[]{MailBoxFolder.class, MailMessage.class},
                new ShrinkPolicy.AgeFilter(() -> NOW, TimeUnit.DAYS.toMillis(30)), context);

        Object result = new ShrinkDbCommand(context, new DatabaseCleanupCommand.Params(helper, policy))
                .execute(new DefaultExecutorProvider()).getOrThrow();

        assertEquals(DBShrinkHelper.ShrinkResult.OK, result);
        // A fresh helper on the same database name reads what the command left on disk.
        DatabaseHelper reopened = new DatabaseHelper(context, "shrink_test");
        Dao<MailMessage, Integer> shrunk = reopened.getDao(MailMessage.class);
        assertEquals(1, shrunk.countOf());
        assertEquals("new", shrunk.queryForAll().get(0).getId());
    }
}
