/*
 * Checks that the pin store lists only mail-type accounts from the system AccountManager. It reads
 * and writes pin values as that account's user data, so a value set through the store shows up
 * directly in AccountManager, and an unset key reads as null.
 */
package ru.pelraro.util.pin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

import ru.pelraro.auth.Authenticator;

@RunWith(RobolectricTestRunner.class)
public class PinAccountStoreTest {

    @Test
    public void seesOnlyMailAccountsAndKeepsTheirPinDataInAccountManager() {
        Context context = RuntimeEnvironment.getApplication();
        Account mail = new Account("user@localhost", "com.my.mail");
        AccountManager.get(context).addAccountExplicitly(mail, null, null);
        // An account of another type is added so the filter in getAccounts has something to
        // exclude.
        AccountManager.get(context).addAccountExplicitly(new Account("other", "org.other"), null, null);
        PinAccountStore store = new PinAccountStore(Authenticator.getAccountManager(context));

        store.setUserData(mail, "mail_pin_code", "encrypted");

        assertEquals(Collections.singletonList(mail), store.getAccounts());
        assertEquals("encrypted", AccountManager.get(context).getUserData(mail, "mail_pin_code"));
        assertNull(store.getUserData(mail, "timeout_pin_code"));
    }
}
