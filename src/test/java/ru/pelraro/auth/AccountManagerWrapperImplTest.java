/*
 * Checks the AccountManagerWrapper returned by Authenticator against the AccountManager that
 * Robolectric provides. Values set through the wrapper are read back both directly from
 * AccountManager and through the wrapper, and a listener registered for one key records what it is
 * told. The second test looks up the valid account type enum by its string value, including an
 * unknown value and null.
 */
package ru.pelraro.auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AccountManagerWrapperImplTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void userDataIsStoredInAccountManagerAndOnlyChangesOfTheWatchedKeyAreReported() {
        Account account = new Account("user@localhost", "com.my.mail");
        AccountManager.get(context).addAccountExplicitly(account, "secret", null);
        AccountManagerWrapper wrapper = Authenticator.getAccountManagerWrapper(context);
        List<String> changes = new ArrayList<>();
        wrapper.addUserDataListener("unread_count", new AccountManagerListener(null) {
            @Override
            public void onUserDataChanged(Account changed, String key, String value) {
                changes.add(changed.name + ":" + key + "=" + value);
            }
        });

        wrapper.setUserData(account, "unread_count", "3");
        // Setting the same value again and setting another key are both expected to stay silent,
        // which leaves exactly one reported change.
        wrapper.setUserData(account, "unread_count", "3");
        wrapper.setUserData(account, "type", "SMS");

        assertEquals("3", AccountManager.get(context).getUserData(account, "unread_count"));
        assertEquals("SMS", wrapper.getUserData(account, "type"));
        assertEquals("secret", wrapper.getPassword(account));
        assertEquals(1, wrapper.getAccountsByType("com.my.mail").length);
        assertEquals(List.of("user@localhost:unread_count=3"), changes);
        // Both getters are expected to hand back one and the same wrapper instance for the
        // context.
        assertSame(wrapper, Authenticator.getAccountManager(context));
    }

    @Test
    public void unknownAccountTypeHasNoValidType() {
        assertSame(Authenticator.ValidAccountTypes.MAIL_RU,
                Authenticator.ValidAccountTypes.getEnumByValue("com.my.mail"));
        assertNull(Authenticator.ValidAccountTypes.getEnumByValue("org.other"));
        assertNull(Authenticator.ValidAccountTypes.getEnumByValue(null));
    }
}
