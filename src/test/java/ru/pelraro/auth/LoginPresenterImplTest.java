/*
 * Creates a fresh LoginPresenterImpl for each step against one recording Screen, changing the
 * intent, the stored accounts and the completed flag between steps. The expected trace shows
 * welcome only for a start with no accounts and no service extra, and routing when a service is
 * named or an account exists. It then expects the mailbox call once the screen reports completed,
 * and no call at all when a saved state bundle is passed.
 */
package ru.pelraro.auth;

import static org.junit.Assert.assertEquals;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LoginPresenterImplTest {

    private final Context context = RuntimeEnvironment.getApplication();

    private static class Screen implements LoginPresenterImpl.View {
        final List<String> calls = new ArrayList<>();
        Intent intent = new Intent();
        boolean completed;

        @Override public Intent getIntent() { return intent; }
        @Override public void showWelcome() { calls.add("welcome"); }
        @Override public void startExperiment() { calls.add("route"); }
        @Override public void loginToMailRuDomain() { calls.add("mailbox"); }
        @Override public void restartLogin() { calls.add("restart"); }
        @Override public boolean isCompleted() { return completed; }
    }

    @Test
    public void theStartShowsWelcomeOnlyWithoutMailboxesAndRoutesAnythingElse() {
        Screen screen = new Screen();
        new LoginPresenterImpl(context, screen).onCreate(null);
        screen.intent.putExtra("EMAIL_SERVICE_TYPE", "LOGIN_TO_GOOGLE_DOMAIN");
        new LoginPresenterImpl(context, screen).onCreate(null);
        screen.intent = new Intent();
        AccountManager.get(context).addAccountExplicitly(new Account("alice@example.org", "com.my.mail"), null, null);
        new LoginPresenterImpl(context, screen).onCreate(null);
        // The account stays added from here on, so the switch from route to mailbox comes from
        // completed becoming true.
        screen.completed = true;
        new LoginPresenterImpl(context, screen).onCreate(null);
        new LoginPresenterImpl(context, screen).onCreate(new Bundle());

        assertEquals(List.of("welcome", "route", "route", "mailbox"), screen.calls);
    }
}
