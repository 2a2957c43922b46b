package ru.pelraro.ui.writemail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;

import com.my.mail.R;

import mailserver.MailServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ru.pelraro.logic.sendmessage.SendMailService;

@RunWith(RobolectricTestRunner.class)
public class WriteJobsTest {

    private MailServer server;
    private Application context;

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        server = MailServer.start();
        SignedInAccount.signIn(context, server);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Runs the outbox as Android would run the service the screen started. */
    private void runStartedService(Intent started) {
        Robolectric.buildService(SendMailService.class, started).create().startCommand(0, 1);
    }

    @Test
    public void writtenLetterIsSentThroughTheOutbox() throws Exception {
        Intent intent = WriteActivity.createIntentFromResource(context, R.string.action_new_mail);
        WriteActivity activity = Screens.start(context, intent);
        Screens.type(activity, "bob@example.org", "Lunch", "At noon?");

        Screens.pressSend(activity);
        Intent started = Waiting.forStartedService(context);
        assertTrue(activity.isFinishing());
        runStartedService(started);

        JSONObject sent = Waiting.forLetter(server, SignedInAccount.LOGIN, ServerMailbox.SENT, "Lunch");
        assertEquals("bob@example.org", sent.getString("to"));
        assertTrue(sent.getString("snippet").contains("At noon?"));
    }
}
