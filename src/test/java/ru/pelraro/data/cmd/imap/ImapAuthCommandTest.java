package ru.pelraro.data.cmd.imap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.accounts.AccountManager;
import android.content.Context;
import android.os.Bundle;

import mailserver.MailServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ru.pelraro.auth.Authenticator;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.DefaultExecutorProvider;

@RunWith(RobolectricTestRunner.class)
public class ImapAuthCommandTest {

    private MailServer server;
    private Context context;

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        // Each test gets its own server, started here and stopped in tearDown.
        server = MailServer.start();
        server.pointHostsAt(context);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private CommandStatus<?> signIn(String password) throws Exception {
        return new ImapAuthCommand(context, Authenticator.Type.DEFAULT, "alice@example.org", password, null, new Bundle())
                .execute(new DefaultExecutorProvider()).getOrThrow();
    }

    @Test
    public void passwordSignInAnswersTheAccountsBundle() throws Exception {
        CommandStatus<?> status = signIn("alice-pass");

        // On success the status data is a Bundle keyed with the AccountManager constants.
        Bundle account = (Bundle) status.getData();
        assertEquals("alice@example.org", account.getString(AccountManager.KEY_ACCOUNT_NAME));
        assertEquals("alice-pass", account.getString(AccountManager.KEY_PASSWORD));
        // The "type" key holds the enum name of the authenticator type.
        assertEquals("DEFAULT", account.getString("type"));
    }

    @Test
    public void refusedPasswordIsAnError() throws Exception {
        // A refused password comes back as an ERROR status rather than as an exception from
        // getOrThrow.
        assertTrue(signIn("not-the-password") instanceof CommandStatus.ERROR);
    }
}
