package ru.pelraro.ui.writemail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;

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

import ru.pelraro.host.SignedInAccount;
import ru.pelraro.logic.sendmessage.SendMailService;
import ru.pelraro.ui.fragments.mailbox.newmail.CompoundLetterView;

@RunWith(RobolectricTestRunner.class)
public class WriteJobsTest {

    private static final String LOGIN = "alice@example.org";

    private MailServer server;
    private Application context;

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        server = MailServer.start();
        server.pointHostsAt(context);
        SignedInAccount.signIn(context, LOGIN, "alice-pass");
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

        JSONObject sent = Waiting.forLetter(server, LOGIN, ServerMailbox.SENT, "Lunch");
        assertEquals("bob@example.org", sent.getString("to"));
        assertTrue(sent.getString("snippet").contains("At noon?"));
    }

    private static String to(WriteActivity activity) {
        return ((CompoundLetterView) activity.findViewById(R.id.to)).getRecipientsString();
    }

    private static String body(WriteActivity activity) {
        return ((EditText) activity.findViewById(R.id.mailbox_create_new_body)).getText().toString();
    }

    @Test
    public void sharedTextOpensTheWriteScreenWithIt() throws Exception {
        Intent share = new Intent(Intent.ACTION_SEND).setType("text/plain")
                .putExtra(Intent.EXTRA_TEXT, "Look: http://example.org/menu");
        WriteActivity activity = Screens.start(context, share);

        assertTrue(activity instanceof SharingActivity);
        assertTrue(body(activity).startsWith("Look: http://example.org/menu"));
    }

    @Test
    public void mailtoLinkOpensTheWriteScreenAddressed() throws Exception {
        Intent link = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:bob@example.org?body=Hello"));
        WriteActivity activity = Screens.start(context, link);

        assertEquals("bob@example.org", to(activity));
        assertTrue(body(activity).startsWith("Hello"));
    }

    @Test
    public void writeToMyselfShortcutAddressesTheAccount() throws Exception {
        Intent shortcut = WriteActivity.createIntentFromResource(context, R.string.action_filled_from_shortcut)
                .addCategory(Intent.CATEGORY_DEFAULT);
        WriteActivity activity = Screens.start(context, shortcut);

        assertEquals(LOGIN, to(activity));
    }
}
