/*
 * Signs two accounts in against the shadowed server application, then loads folders for the first.
 * This shows a mail request uses the session of the account it names, not that of the latest
 * sign-in. The first account's session token is then overwritten in AccountManager with an unknown
 * value. The same request then comes back as a NO_AUTH status naming that account.
 */
package ru.pelraro.serverapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import ru.pelraro.auth.SignedInAccount;
import ru.pelraro.data.cmd.server.LoadFoldersCommand;
import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.host.ShadowStandInServerApplication;
import ru.pelraro.logic.cmd.FolderContainer;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.DefaultExecutorProvider;
import ru.pelraro.network.NetworkCommandStatus;

/**
 * A mail request of a session-cookie api type runs in the session its account's sign-in opened,
 * whichever account signed in last; a session the server doesn't know is refused.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowStandInServerApplication.class)
public class AccountSessionTest {

    @After
    public void tearDown() {
        // Stopping the server after each test leaves none running into the next one.
        ShadowStandInServerApplication.stopServer();
    }

    private final Context context = RuntimeEnvironment.getApplication();

    private CommandStatus<?> loadFolders(String login) throws Exception {
        // Each call builds and runs a new folder-loading command for the given login and returns
        // its status.
        return new LoadFoldersCommand(context, new AccountParams(login)).execute(new DefaultExecutorProvider()).getOrThrow();
    }

    @Test
    public void aRequestCarriesItsAccountsSessionAndAnUnknownSessionIsRefused() throws Exception {
        Account alice = SignedInAccount.signIn(context, "alice@example.org", "alice-pass");
        // Signing in a second account afterwards makes it the latest sign-in, so a request that
        // used the last session would list its folders instead.
        SignedInAccount.signIn(context, "bob@example.org", "bob-pass");

        CommandStatus<?> status = loadFolders("alice@example.org");
        List<String> names = new ArrayList<>();
        for (MailBoxFolder folder : ((FolderContainer) status.getData()).getDirectoriesList()) {
            names.add(folder.getName());
        }
        // Projects present and Family absent tell the two accounts' folder lists apart.
        assertTrue(names.toString(), names.contains("Projects"));
        assertTrue(names.toString(), !names.contains("Family"));

        // The session is stored under this token type. Replacing its value with one the server
        // never issued makes the next request unauthorized.
        AccountManager.get(context).setAuthToken(alice, "ru.pelraro.mpop.token", "no-such-session");
        status = loadFolders("alice@example.org");
        assertTrue(String.valueOf(status), status instanceof NetworkCommandStatus.NO_AUTH);
        // The refused status carries the login of the account whose session failed.
        assertEquals("alice@example.org", ((NetworkCommandStatus.NO_AUTH) status).getAuthInfo().getLogin());
    }
}
