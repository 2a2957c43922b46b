/*
 * Checks the local pushes poll as WorkManager would run it: the app is opened once so the
 * account's folders are known, then the one scheduled poll work is started by id and the cache is
 * watched for the inbox letters. A second test runs the same push sync through CommonDataManager
 * with the server stopped and expects a status other than OK. The server is stopped after each
 * test.
 */
package ru.pelraro.logic.sync;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.accounts.Account;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.impl.WorkManagerImpl;

import com.j256.ormlite.dao.Dao;
import com.my.mail.R;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import ru.pelraro.auth.SignedInAccount;
import ru.pelraro.data.dao.OrmContentProvider;
import ru.pelraro.data.entities.MailMessage;
import ru.pelraro.host.ShadowStandInServerApplication;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.ui.SlideStackActivity;
import ru.pelraro.ui.SlideStackActivityTest;

/**
 * The local pushes poll that SyncManager schedules at start: run as WorkManager runs it, it checks
 * each account's current folder for new mail at the server and keeps its letters in the cache.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowStandInServerApplication.class)
public class PollLocalPushesWorkerTest {

    @After
    public void tearDown() {
        ShadowStandInServerApplication.stopServer();
    }

    @Test
    public void pollKeepsTheInboxLettersOfTheServerInTheCache() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        SignedInAccount.signIn(context, "alice@example.org", "alice-pass");
        // The app has been open once (its inbox shown as threads): the account's folders are known.
        ActivityController<SlideStackActivity> opening = Robolectric.buildActivity(SlideStackActivity.class,
                new Intent(context, SlideStackActivity.class)).setup();
        // Waits until the inbox shows a known letter, so the first load has finished before the
        // activity is torn down.
        SlideStackActivityTest.idleUntil(() -> SlideStackActivityTest.texts(opening.get().findViewById(R.id.recycler_view))
                .contains("Photos from the weekend"));
        // The activity goes through pause, stop and destroy, so only the poll can put letters into
        // the cache afterwards.
        opening.pause().stop().destroy();
        // The ORM helper behind the content provider with authority "com.my.mailbox.content" gives
        // direct access to the cached letters.
        Dao<MailMessage, ?> letters = OrmContentProvider.getDataBaseHelper(context, "com.my.mailbox.content")
                .getDao(MailMessage.class);
        // The cache holds no inbox letters yet, so any found later come from the poll.
        assertTrue(subjects(letters).isEmpty());

        // Exactly one work item carries the worker's class name as its tag.
        List<WorkInfo> polls = WorkManager.getInstance(context).getWorkInfosByTag(PollLocalPushesWorker.class.getName()).get();
        assertEquals(1, polls.size());
        UUID poll = polls.get(0).getId();
        // Starting the work by id runs it at once instead of waiting for its schedule.
        WorkManagerImpl.getInstance(context).startWork(poll.toString());
        // The wait also needs the work to have left RUNNING, so the checks below see the cache
        // after the poll has ended.
        ru.pelraro.ui.writemail.Waiting.until(() -> subjects(letters).contains("Photos from the weekend")
                && WorkManager.getInstance(context).getWorkInfoById(poll).get().getState() != WorkInfo.State.RUNNING);

        assertTrue(subjects(letters).toString(), subjects(letters).contains("Photos from the weekend"));
        assertTrue(subjects(letters).toString(), subjects(letters).contains("Contract draft"));
    }

    /** An account's offline sync (the poll's push check) that the server does not answer is no success. */
    @Test
    public void offlineSyncWithTheServerDownIsNotOk() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        SignedInAccount.signIn(context, "alice@example.org", "alice-pass");
        // The server goes down after signing in, so the sync below cannot reach it.
        ShadowStandInServerApplication.stopServer();
        // The bundle names the account under "bundle_account" and asks for the push-messages kind
        // of sync under "sync_type_extra".
        Bundle task = new Bundle();
        task.putParcelable("bundle_account", new Account("alice@example.org", "com.my.mail"));
        task.putString("sync_type_extra", "sync_type_push_messages");

        CommandStatus<?> status = CommonDataManager.from(context).syncOffline(task).getOrThrow();

        assertFalse(status.toString(), status instanceof CommandStatus.OK);
    }

    /** The cached letters of the account's inbox, by subject. */
    private static List<String> subjects(Dao<MailMessage, ?> letters) throws Exception {
        List<String> subjects = new ArrayList<>();
        for (MailMessage letter : letters.queryForAll()) {
            // Only letters of this account with folder id 0 count as its inbox.
            if ("alice@example.org".equals(letter.getAccountName()) && letter.getFolderId() == 0L) {
                subjects.add(letter.getSubject());
            }
        }
        return subjects;
    }
}
