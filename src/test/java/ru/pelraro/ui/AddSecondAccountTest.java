package ru.pelraro.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Application;
import android.content.Intent;
import android.view.View;

import com.my.mail.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import ru.pelraro.auth.SignedInAccount;
import ru.pelraro.config.AppliedConfigurationTest;
import ru.pelraro.host.ShadowStandInServerApplication;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.ui.auth.MailRuLoginActivity;
import ru.pelraro.ui.auth.SignInJobsTest;

/**
 * A second account added from the main screen's account drawer: its add-account button asks the
 * account manager for an account, the app's authenticator opens the sign-in screen, and the account
 * signed in there joins the first one and becomes the current one.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowStandInServerApplication.class)
public class AddSecondAccountTest {

    @After
    public void tearDown() {
        ShadowStandInServerApplication.stopServer();
    }

    @Test
    public void theDrawersAddAccountSignsASecondAccountInAndMakesItCurrent() throws Exception {
        Application application = RuntimeEnvironment.getApplication();
        SignedInAccount.signIn(application, "alice@example.org", "alice-pass");
        AppliedConfigurationTest.waitForTheServedConfiguration(application);
        SlideStackActivity main = Robolectric.buildActivity(SlideStackActivity.class,
                new Intent(application, SlideStackActivity.class)).setup().get();
        View root = main.getWindow().getDecorView();
        SlideStackActivityTest.idleUntil(() -> SlideStackActivityTest.listTexts(root).contains("Photos from the weekend"));

        main.onRefreshRequested();
        SlideStackActivityTest.idleUntil(() -> root.findViewById(R.id.add_account_container) != null);
        root.findViewById(R.id.add_account_container).performClick();
        Intent[] started = new Intent[1];
        SlideStackActivityTest.idleUntil(() -> (started[0] = shadowOf(main).getNextStartedActivity()) != null);
        assertNotNull("the add-account button opened no screen", started[0]);
        MailRuLoginActivity login = Robolectric.buildActivity(MailRuLoginActivity.class, started[0]).setup().get();
        if (login.findViewById(R.id.start_auth) != null) {
            login.findViewById(R.id.start_auth).performClick();
        }
        SlideStackActivityTest.idleUntil(() -> login.findServiceChooserFragment() != null);
        SignInJobsTest.service(login, "MAILRU").performClick();
        SignInJobsTest.signInOnTheForm(login, "bob@example.org", "bob-pass");
        SlideStackActivityTest.idleUntil(login::isFinishing);

        assertEquals(2, AccountManager.get(application).getAccountsByType("com.my.mail").length);
        assertEquals("bob-pass", AccountManager.get(application).getPassword(new Account("bob@example.org", "com.my.mail")));
        CommonDataManager dataManager = CommonDataManager.from(application);
        assertEquals(2, dataManager.getProfiles().size());
        SlideStackActivityTest.idleUntil(() -> "bob@example.org".equals(dataManager.getActiveLogin()));
        assertEquals("bob@example.org", dataManager.getActiveLogin());
    }
}
