/*
 * Calls AccountAuthenticator directly, with null responses and options, on the Robolectric
 * application. Adding or updating an account is expected to return a bundle holding an intent for
 * the app's own sign-in action; the update intent also carries the account name and a flag marking
 * an existing login. getAuthToken is expected to answer with a sign-in intent while no token is
 * stored, and with the stored token once AccountManager holds one.
 */
package ru.pelraro.auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AccountAuthenticatorTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void addingAndRenewingAnAccountOpenTheSignInScreenOfTheApp() throws Exception {
        AccountAuthenticator authenticator = new AccountAuthenticator(context);

        Intent add = authenticator.addAccount(null, "com.my.mail", "ru.pelraro", null, null)
                .getParcelable(AccountManager.KEY_INTENT);
        assertEquals("ru.pelraro.auth.LOGIN", add.getAction());
        // With the package set to the app's own, the intent can only resolve to a component inside
        // this app.
        assertEquals(context.getPackageName(), add.getPackage());

        Intent renew = authenticator.updateCredentials(null, new Account("alice@example.org", "com.my.mail"), null, null)
                .getParcelable(AccountManager.KEY_INTENT);
        assertEquals("alice@example.org", renew.getStringExtra("add_account_login"));
        assertTrue(renew.getBooleanExtra("is_login_existing_account", false));
    }

    @Test
    public void aStoredTokenIsAnsweredAndAMissingOneAsksForSignIn() throws Exception {
        Account account = new Account("alice@example.org", "com.my.mail");
        // Null password and user data: the account exists but holds no token yet, so the first
        // getAuthToken has nothing to return.
        AccountManager.get(context).addAccountExplicitly(account, null, null);
        AccountAuthenticator authenticator = new AccountAuthenticator(context);

        assertNotNull(authenticator.getAuthToken(null, account, "mpop", null).getParcelable(AccountManager.KEY_INTENT));
        AccountManager.get(context).setAuthToken(account, "mpop", "token-1");
        Bundle token = authenticator.getAuthToken(null, account, "mpop", null);
        assertEquals("token-1", token.getString(AccountManager.KEY_AUTHTOKEN));
    }
}
