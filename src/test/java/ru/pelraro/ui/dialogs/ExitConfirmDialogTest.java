/*
 * Follows sign-out from the main screen's exit dialog through the splash screen to the login
 * screen, with ShadowStandInServerApplication as the application shadow. Each step builds the next
 * activity from the intent the previous one started. That intent is found by nextStarted, which
 * idles the main looper and polls, because the work behind each start can finish on other threads.
 * The second test goes further: it signs the account in again on the login form and checks that
 * the main screen lists the inbox.
 */
package ru.pelraro.ui.dialogs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.AccountManager;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.my.mail.R;

import java.util.function.Supplier;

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
import ru.pelraro.mailapp.SplashScreenActivity;
import ru.pelraro.ui.SlideStackActivity;
import ru.pelraro.ui.SlideStackActivityTest;
import ru.pelraro.ui.auth.MailRuLoginActivity;
import ru.pelraro.ui.auth.SignInJobsTest;

/**
 * Signing out from the main screen's exit dialog: with no account left the splash's logout route
 * asks for the signed-out login again.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowStandInServerApplication.class)
public class ExitConfirmDialogTest {

    @After
    public void tearDown() {
        ShadowStandInServerApplication.stopServer();
    }

    /**
     * Polls up to 1500 times, idling the main looper and then sleeping 10 ms, so it waits roughly
     * 15 seconds plus idle time. It returns null if no activity was started within that time.
     */
    private static Intent nextStarted(Activity activity) throws InterruptedException {
        Supplier<Intent> next = () -> shadowOf(activity).getNextStartedActivity();
        for (int i = 0; i < 1500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent intent = next.get();
            if (intent != null) {
                return intent;
            }
            Thread.sleep(10);
        }
        return null;
    }

    /** The main screen whose exit dialog was confirmed. */
    private static SlideStackActivity signedOutByTheExitDialog(Application application) {
        SlideStackActivity main = Robolectric.buildActivity(SlideStackActivity.class,
                new Intent(application, SlideStackActivity.class)).setup().get();
        ExitConfirmDialog dialog = ExitConfirmDialog.newInstance();
        dialog.show(main.getSupportFragmentManager(), "exit");
        // The show transaction is only queued at first. Executing it attaches the dialog before
        // its positive handler runs.
        main.getSupportFragmentManager().executePendingTransactions();
        dialog.onPositiveButtonClick();
        return main;
    }

    @Test
    public void signingOutTheLastAccountTakesTheSplashsLogoutRouteToSignIn() throws Exception {
        Application application = RuntimeEnvironment.getApplication();
        SignedInAccount.signIn(application, "alice@example.org", "alice-pass");
        SlideStackActivity main = signedOutByTheExitDialog(application);
        Intent logout = nextStarted(main);

        assertNotNull(logout);
        assertEquals("ru.pelraro.mailapp.ACTION_LOGOUT", logout.getAction());
        assertEquals("alice@example.org", logout.getStringExtra("account_login"));
        assertTrue(main.isFinishing());
        // The signed-out account has been removed from AccountManager under the type com.my.mail.
        assertEquals(0, AccountManager.get(application).getAccountsByType("com.my.mail").length);

        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class, logout).setup().get();
        Intent signIn = nextStarted(splash);
        assertEquals("ru.pelraro.auth.LOGIN", signIn.getAction());
        assertEquals("alice@example.org", signIn.getStringExtra("add_account_login"));
        // The login intent names the account and flags it as an existing account to sign in again.
        assertTrue(signIn.getBooleanExtra("is_login_existing_account", false));
    }

    /** The logout route's sign-in screen signs the account in again, and the main screen lists its inbox. */
    @Test
    public void theSignedOutAccountSignsInAgainOnTheLogoutRoutesSignInScreen() throws Exception {
        Application application = RuntimeEnvironment.getApplication();
        SignedInAccount.signIn(application, "alice@example.org", "alice-pass");
        AppliedConfigurationTest.waitForTheServedConfiguration(application);
        SlideStackActivity main = signedOutByTheExitDialog(application);
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class, nextStarted(main)).setup().get();
        MailRuLoginActivity login = Robolectric.buildActivity(MailRuLoginActivity.class, nextStarted(splash)).setup().get();
        // The service chooser appears asynchronously, so the MAILRU choice waits for it.
        SlideStackActivityTest.idleUntil(() -> login.findServiceChooserFragment() != null);
        SignInJobsTest.service(login, "MAILRU").performClick();
        SignInJobsTest.signInOnTheForm(login, "alice@example.org", "alice-pass");
        // Waiting for the next started activity gives the sign-in time to finish before the login
        // screen and the account count are checked.
        Intent next = nextStarted(splash);

        assertTrue(login.isFinishing());
        assertEquals(1, AccountManager.get(application).getAccountsByType("com.my.mail").length);
        View root = Robolectric.buildActivity(SlideStackActivity.class, next).setup().get().getWindow().getDecorView();
        SlideStackActivityTest.idleUntil(() -> SlideStackActivityTest.texts(root.findViewById(R.id.recycler_view))
                .contains("Photos from the weekend"));
    }
}
