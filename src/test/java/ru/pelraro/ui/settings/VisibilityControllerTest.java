/*
 * Checks how the SMS and ALL modes of VisibilityController decide whether an account stays enabled
 * in a chooser, and whether a mode adds footer text. The decision is made from the "type" user
 * data stored on an Android account. Each case registers its own account in Robolectric's
 * AccountManager and wraps that manager in a fresh AccountManagerWrapperImpl.
 */
package ru.pelraro.ui.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ru.pelraro.auth.AccountManagerWrapper;
import ru.pelraro.auth.AccountManagerWrapperImpl;

@RunWith(RobolectricTestRunner.class)
public class VisibilityControllerTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Adds an account under the app's account type with the given login and stores the given value
     * as its "type" user data, so a null type gives the account no type at all.
     */
    private AccountManagerWrapper accountWithType(String login, String type) {
        Account account = new Account(login, "com.my.mail");
        AccountManager.get(app).addAccountExplicitly(account, null, null);
        AccountManager.get(app).setUserData(account, "type", type);
        return new AccountManagerWrapperImpl(app);
    }

    @Test
    public void smsChooserGreysOutAccountsOfOtherProviders() {
        assertTrue(VisibilityController.SMS.isEnabled(accountWithType("a@localhost", "SMS"), "a@localhost"));
        // An account without a type is enabled under SMS, like one of type SMS. An account of
        // another provider's type is greyed out under SMS but stays enabled under ALL.
        assertTrue(VisibilityController.SMS.isEnabled(accountWithType("b@localhost", null), "b@localhost"));
        assertFalse(VisibilityController.SMS.isEnabled(accountWithType("c@localhost", "OUTLOOK_OAUTH"), "c@localhost"));
        assertTrue(VisibilityController.ALL.isEnabled(accountWithType("d@localhost", "OUTLOOK_OAUTH"), "d@localhost"));
    }

    @Test
    public void chooserFooterExplainsOnlyWhenAccountsCanBeGreyedOut() {
        // ALL gives an empty footer text and SMS a non-empty one, which matches the assertions
        // above on which mode greys accounts out.
        assertEquals("", VisibilityController.valueOf("ALL").getPermissionsStr(app));
        assertFalse(VisibilityController.valueOf("SMS").getPermissionsStr(app).isEmpty());
    }
}
