/*
 * Signs accounts in through the helper, runs logout on the common data manager, and waits for its
 * callback, which records the login it got and whether an account is still current. The shadow's
 * server is stopped after each test. One test then checks that the server refuses the old session
 * token. The other checks that the remaining account becomes active.
 */
package ru.pelraro.logic.content.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.os.Looper;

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
import ru.pelraro.host.ShadowStandInServerApplication;
import ru.pelraro.mailbox.cmd.DefaultExecutorProvider;
import ru.pelraro.network.NetworkCommandStatus;
import ru.pelraro.serverapi.AccountParams;

/**
 * Signing the current account out (the exit dialog's performLogout): the server ends its session,
 * the account goes, and the screens hear whether an account is still current.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowStandInServerApplication.class)
public class SignOutTest {

    @After
    public void tearDown() {
        // Stops the server of the shadow application after every test, so it is not left running
        // into the next one.
        ShadowStandInServerApplication.stopServer();
    }

    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Each callback adds one entry: the signed-out profile's login, then the flag telling whether
     * an account is still current.
     */
    private final List<Object[]> heard = new ArrayList<>();

    /**
     * The callback may come later on the main looper, so this polls. For up to 1500 rounds it
     * drains the main looper and sleeps 10 ms, about 15 seconds of sleep at most, and stops as
     * soon as an entry is heard. If none arrives, the later get(0) throws.
     */
    private void signOutCurrent() throws InterruptedException {
        CommonDataManager.from(context).performLogout((profile, hasCurrent) -> heard.add(new Object[]{profile.getLogin(), hasCurrent}), null);
        for (int i = 0; i < 1500 && heard.isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    @Test
    public void signingOutTheLastAccountEndsItsSessionAndLeavesNoAccount() throws Exception {
        Account alice = SignedInAccount.signIn(context, "alice@example.org", "alice-pass");
        // The session token is saved before sign-out so that it can be put back afterwards to show
        // the server refuses it.
        String session = AccountManager.get(context).peekAuthToken(alice, "ru.pelraro.mpop.token");

        signOutCurrent();

        assertEquals("alice@example.org", heard.get(0)[0]);
        assertFalse((Boolean) heard.get(0)[1]);
        // The only signed-in account is gone, so no account of the mail type is left.
        assertEquals(0, AccountManager.get(context).getAccountsByType("com.my.mail").length);
        // The ended session is refused even when a request carries it.
        AccountManager.get(context).addAccountExplicitly(alice, null, null);
        AccountManager.get(context).setAuthToken(alice, "ru.pelraro.mpop.token", session);
        // Loading folders with the restored token must end in the no-auth status rather than a
        // folder result.
        assertTrue(new LoadFoldersCommand(context, new AccountParams("alice@example.org"))
                .execute(new DefaultExecutorProvider()).getOrThrow() instanceof NetworkCommandStatus.NO_AUTH);
    }

    @Test
    public void signingOutOneOfTwoAccountsMakesTheOtherCurrent() throws Exception {
        // After both sign-ins, logout reports the first login, so that account was current. The
        // second is left active and is the only account remaining.
        SignedInAccount.signIn(context, "alice@example.org", "alice-pass");
        SignedInAccount.signIn(context, "bob@example.org", "bob-pass");

        signOutCurrent();

        assertEquals("alice@example.org", heard.get(0)[0]);
        assertTrue((Boolean) heard.get(0)[1]);
        assertEquals("bob@example.org", CommonDataManager.from(context).getActiveLogin());
        assertEquals(1, AccountManager.get(context).getAccountsByType("com.my.mail").length);
    }
}
