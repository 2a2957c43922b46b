package ru.pelraro.ui.auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.my.mail.R;

import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import ru.pelraro.config.AnsweringConfiguration;
import ru.pelraro.config.Configuration;
import ru.pelraro.host.ShadowStandInServerApplication;
import ru.pelraro.mailapp.SplashScreenActivity;
import ru.pelraro.ui.SlideStackActivity;

/**
 * The sign-in from the program's start, against the mail server stand-in: the splash asks the
 * account manager for an account, the app's authenticator opens the sign-in screen, and the
 * sign-in answers the splash's request.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowStandInServerApplication.class)
public class SignInJobsTest {

    SplashScreenActivity splash;

    @After
    public void tearDown() {
        ShadowStandInServerApplication.stopServer();
    }

    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 1500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Starts the launcher's splash with no account and opens the sign-in screen it asks for. */
    MailRuLoginActivity startWithNoAccount() throws InterruptedException {
        splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        Intent[] started = new Intent[1];
        waitFor(() -> (started[0] = shadowOf(splash).getNextStartedActivity()) != null);
        assertNotNull("the splash opened no screen", started[0]);
        assertEquals("ru.pelraro.auth.LOGIN", started[0].getAction());
        return Robolectric.buildActivity(MailRuLoginActivity.class, started[0]).setup().get();
    }

    /** The button of the named mail service in the sign-in screen's service chooser. */
    public static View service(MailRuLoginActivity login, String name) {
        ViewGroup services = (ViewGroup) ((ViewGroup) ((ViewGroup) login.findViewById(R.id.login_fragment)).getChildAt(0)).getChildAt(0);
        for (int i = 0; i < services.getChildCount(); i++) {
            if (name.contentEquals(services.getChildAt(i).getContentDescription())) {
                return services.getChildAt(i);
            }
        }
        throw new AssertionError("no service " + name);
    }

    /** From the welcome screen to the sign-in form of the mail service, with the login and password typed in. */
    private MailRuLoginActivity signInWith(String login, String password) throws InterruptedException {
        MailRuLoginActivity activity = startWithNoAccount();
        activity.findViewById(R.id.start_auth).performClick();
        waitFor(() -> activity.findServiceChooserFragment() != null);
        service(activity, "MAILRU").performClick();
        waitFor(() -> activity.findViewById(R.id.sign_in) != null);
        ((TextView) activity.findViewById(R.id.login)).setText(login);
        ((TextView) activity.findViewById(R.id.password)).setText(password);
        activity.findViewById(R.id.sign_in).performClick();
        return activity;
    }

    @Test
    public void withNoAccountTheSplashOpensTheWelcomeScreenAndItsSignInTheServices() throws Exception {
        MailRuLoginActivity login = startWithNoAccount();
        assertTrue(login.findWelcomeFragment().isVisible());

        login.findViewById(R.id.start_auth).performClick();
        waitFor(() -> login.findServiceChooserFragment() != null && login.findServiceChooserFragment().isVisible());
        assertTrue(login.findServiceChooserFragment().isVisible());
        assertEquals(View.VISIBLE, service(login, "MAILRU").getVisibility());
    }

    @Test
    public void signingInAddsTheAccountWithItsSessionAndTheSplashOpensTheMainScreen() throws Exception {
        MailRuLoginActivity login = signInWith("alice@example.org", "alice-pass");
        Intent[] main = new Intent[1];
        waitFor(() -> (main[0] = shadowOf(splash).getNextStartedActivity()) != null);

        assertTrue(login.isFinishing());
        assertEquals(SlideStackActivity.class.getName(), main[0].getComponent().getClassName());
        assertTrue(main[0].getBooleanExtra("first_login", false));
        Account account = new Account("alice@example.org", "com.my.mail");
        AccountManager accounts = AccountManager.get(login);
        assertEquals(1, accounts.getAccountsByType("com.my.mail").length);
        assertEquals("alice-pass", accounts.getPassword(account));
        assertNotNull(accounts.peekAuthToken(account, "ru.pelraro.mpop.token"));
    }

    @Test
    public void withTwoStepSignInOnTheLoginComesFirstThenThePassword() throws Exception {
        AnsweringConfiguration.register(RuntimeEnvironment.getApplication(), method -> method.getName().equals("getTwoStepAuth")
                ? new Configuration.TwoStepAuth(true, false, Configuration.TwoStepAuth.LoginButtonPosition.BOTTOM,
                        false, false, false, "example.org", false, false)
                : AnsweringConfiguration.LOADED);
        MailRuLoginActivity login = startWithNoAccount();
        login.findViewById(R.id.start_auth).performClick();
        waitFor(() -> login.findServiceChooserFragment() != null);
        service(login, "MAILRU").performClick();
        waitFor(() -> login.findViewById(R.id.proceed_to_pass) != null);
        assertEquals(View.GONE, login.findViewById(R.id.two_step_password_layout).getVisibility());

        ((TextView) login.findViewById(R.id.login)).setText("alice@example.org");
        login.findViewById(R.id.proceed_to_pass).performClick();
        waitFor(() -> login.findViewById(R.id.two_step_password_layout).getVisibility() == View.VISIBLE);
        ((TextView) login.findViewById(R.id.password)).setText("alice-pass");
        login.findViewById(R.id.sign_in).performClick();
        waitFor(login::isFinishing);

        assertTrue(login.isFinishing());
        assertEquals("alice-pass", AccountManager.get(login).getPassword(new Account("alice@example.org", "com.my.mail")));
    }

    @Test
    public void aWrongPasswordShowsTheErrorAndAddsNoAccount() throws Exception {
        MailRuLoginActivity login = signInWith("alice@example.org", "wrong-pass");
        waitFor(() -> ShadowToast.getLatestToast() != null);

        assertEquals(login.getString(R.string.auth_default_error), ShadowToast.getTextOfLatestToast());
        assertFalse(login.isFinishing());
        assertEquals(0, AccountManager.get(login).getAccountsByType("com.my.mail").length);
        assertTrue(shadowOf(splash).getNextStartedActivity() == null && !splash.isFinishing());
    }
}
