/*
 * Applying the IMAP transport to a profile stores the enum's name in the account's user data under
 * "transport_type", where AccountManager can read it back.
 */
package ru.pelraro.data.entities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MailboxProfileTransportTest {

    @Test
    public void anAppliedTransportIsKeptForTheAccount() {
        Context context = RuntimeEnvironment.getApplication();
        Account account = new Account("a@x.ru", "com.my.mail");
        shadowOf(AccountManager.get(context)).addAccount(account);

        MailboxProfile.TransportType.IMAP.onTransportApplied(context, new MailboxProfile("a@x.ru"));

        assertEquals("IMAP", AccountManager.get(context).getUserData(account, "transport_type"));
    }
}
