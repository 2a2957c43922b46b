package ru.pelraro.ui.auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.my.mail.R;

import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import com.google.android.gms.auth.api.credentials.Credential;
import com.google.android.gms.auth.api.credentials.CredentialPickerActivity;
import com.google.android.gms.auth.api.credentials.Credentials;

import ru.pelraro.config.AppliedConfigurationTest;
import ru.pelraro.host.ShadowStandInServerApplication;
import ru.pelraro.mailapp.SplashScreenActivity;
import ru.pelraro.ui.SlideStackActivity;
import ru.pelraro.ui.SlideStackActivityTest;
import ru.pelraro.ui.registration.RegistrationActivity;
import ru.pelraro.ui.writemail.Screens;

/**
 * The sign-in from the program's start, against the mail server stand-in: the splash asks the
 * account manager for an account, the app's authenticator opens the sign-in screen, and the
 * sign-in answers the splash's request. The stand-in's configuration asks the login first, then the
 * password (two-step sign-in).
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowStandInServerApplication.class)
public class SignInJobsTest {

    /**
     * Set by startWithNoAccount; tests read its next started activity to see what a sign-in led
     * to.
     */
    SplashScreenActivity splash;
    /**
     * Kept as the controller rather than the activity, so a test can recreate the screen as a
     * rotation does.
     */
    ActivityController<MailRuLoginActivity> loginScreen;

    @After
    public void tearDown() {
        ShadowStandInServerApplication.stopServer();
        // With no arguments, leaves no saved credential for the next test after
        // theSavedCredentialIsOfferedAndSignsIn has set one.
        Credentials.setSavedCredentials();
    }

    /** Runs the main looper until the condition holds; fails after 10 s. */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Once the condition holds, one more idle runs whatever is already queued on the main
        // looper, so tasks posted along with the change have run before the caller looks.
        SlideStackActivityTest.idleUntil(condition);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Starts the launcher's splash with no account and opens the sign-in screen it asks for. */
    MailRuLoginActivity startWithNoAccount() throws InterruptedException {
        AppliedConfigurationTest.waitForTheServedConfiguration(RuntimeEnvironment.getApplication());
        splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        Intent[] started = new Intent[1];
        // The lambda keeps each polled intent in the array and stops at the first non-null one.
        waitFor(() -> (started[0] = shadowOf(splash).getNextStartedActivity()) != null);
        assertNotNull("the splash opened no screen", started[0]);
        assertEquals("ru.pelraro.auth.LOGIN", started[0].getAction());
        // Stores the controller for later recreate and returns the started sign-in screen.
        return (loginScreen = Robolectric.buildActivity(MailRuLoginActivity.class, started[0]).setup()).get();
    }

    /** The button of the named mail service in the sign-in screen's service chooser. */
    public static View service(MailRuLoginActivity login, String name) {
        // The service buttons sit two levels below login_fragment, each time under child 0; a
        // change in that nesting makes this lookup fail.
        ViewGroup services = (ViewGroup) ((ViewGroup) ((ViewGroup) login.findViewById(R.id.login_fragment)).getChildAt(0)).getChildAt(0);
        for (int i = 0; i < services.getChildCount(); i++) {
            // Matches on content description; contentEquals throws on a null description.
            if (name.contentEquals(services.getChildAt(i).getContentDescription())) {
                return services.getChildAt(i);
            }
        }
        throw new AssertionError("no service " + name);
    }

    /**
     * On the sign-in form of the served two-step sign-in: the login typed in first and gone on
     * with, then the password that shows, then sign in.
     */
    public static void signInOnTheForm(MailRuLoginActivity activity, String login, String password) throws InterruptedException {
        // The login step comes first with the password layout gone; the password only appears
        // after proceed_to_pass.
        waitFor(() -> activity.findViewById(R.id.proceed_to_pass) != null);
        assertEquals(View.GONE, activity.findViewById(R.id.two_step_password_layout).getVisibility());
        ((TextView) activity.findViewById(R.id.login)).setText(login);
        activity.findViewById(R.id.proceed_to_pass).performClick();
        // The password layout turns visible once the login step has been gone through.
        waitFor(() -> activity.findViewById(R.id.two_step_password_layout).getVisibility() == View.VISIBLE);
        ((TextView) activity.findViewById(R.id.password)).setText(password);
        activity.findViewById(R.id.sign_in).performClick();
    }

    /** From the welcome screen to the sign-in form of the mail service, signed in there with the login and password. */
    private MailRuLoginActivity signInWith(String login, String password) throws InterruptedException {
        MailRuLoginActivity activity = startWithNoAccount();
        // start_auth on the welcome screen leads to the service chooser when the device offers no
        // accounts or saved credentials.
        activity.findViewById(R.id.start_auth).performClick();
        waitFor(() -> activity.findServiceChooserFragment() != null);
        service(activity, "MAILRU").performClick();
        signInOnTheForm(activity, login, password);
        return activity;
    }

    @Test
    public void withNoAccountTheSplashOpensTheWelcomeScreenAndItsSignInTheServices() throws Exception {
        MailRuLoginActivity login = startWithNoAccount();
        assertTrue(login.findWelcomeFragment().isVisible());

        login.findViewById(R.id.start_auth).performClick();
        // The chooser fragment is added after the click, so the wait also checks that it exists
        // before asking whether it is visible.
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
        // The main screen's intent carries first_login set to true after this sign-in.
        assertTrue(main[0].getBooleanExtra("first_login", false));
        Account account = new Account("alice@example.org", "com.my.mail");
        AccountManager accounts = AccountManager.get(login);
        assertEquals(1, accounts.getAccountsByType("com.my.mail").length);
        // The account stores the typed password and a token under the ru.pelraro.mpop.token type.
        assertEquals("alice-pass", accounts.getPassword(account));
        assertNotNull(accounts.peekAuthToken(account, "ru.pelraro.mpop.token"));
    }

    @Test
    public void theSignedInAccountIsSyncedWithTheServer() throws Exception {
        signInWith("alice@example.org", "alice-pass");
        waitFor(() -> ShadowStandInServerApplication.server().recorded().toString().contains("api/v1/sync?"));

        String recorded = ShadowStandInServerApplication.server().recorded().toString();
        assertTrue(recorded, recorded.contains("api/v1/sync?") && recorded.contains("alice@example.org"));
    }

    @Test
    public void aWrongPasswordShowsTheErrorAndAddsNoAccount() throws Exception {
        MailRuLoginActivity login = signInWith("alice@example.org", "wrong-pass");
        // The wrong password shows up only as a toast, so the wait is for the toast.
        waitFor(() -> ShadowToast.getLatestToast() != null);

        assertEquals(login.getString(R.string.auth_default_error), ShadowToast.getTextOfLatestToast());
        assertFalse(login.isFinishing());
        assertEquals(0, AccountManager.get(login).getAccountsByType("com.my.mail").length);
        // Neither did the splash start another screen nor did it finish.
        assertTrue(shadowOf(splash).getNextStartedActivity() == null && !splash.isFinishing());
    }

    /** After the wrong password's error the form stays, and the right password typed there signs in. */
    @Test
    public void theRightPasswordTypedAfterAWrongOneSignsIn() throws Exception {
        MailRuLoginActivity login = signInWith("alice@example.org", "wrong-pass");
        waitFor(() -> ShadowToast.getLatestToast() != null);
        ((TextView) login.findViewById(R.id.password)).setText("alice-pass");
        // The form stays after the error, so only the password is retyped before signing in again.
        login.findViewById(R.id.sign_in).performClick();
        Intent[] main = new Intent[1];
        waitFor(() -> (main[0] = shadowOf(splash).getNextStartedActivity()) != null);

        assertTrue(login.isFinishing());
        assertEquals(SlideStackActivity.class.getName(), main[0].getComponent().getClassName());
        assertEquals("alice-pass", AccountManager.get(login).getPassword(new Account("alice@example.org", "com.my.mail")));
    }

    @Test
    public void aServerOutOfReachShowsTheSignInErrorNotAWrongPassword() throws Exception {
        MailRuLoginActivity login = startWithNoAccount();
        login.findViewById(R.id.start_auth).performClick();
        waitFor(() -> login.findServiceChooserFragment() != null);
        service(login, "MAILRU").performClick();
        // Stopped after the service is picked, so only the form's own requests meet no server.
        ShadowStandInServerApplication.stopServer();
        signInOnTheForm(login, "alice@example.org", "alice-pass");
        SlideStackActivityTest.idleUntil(() -> ShadowToast.getLatestToast() != null);

        // A server out of reach gives auth_error, distinct from the auth_default_error of a wrong
        // password.
        assertEquals(login.getString(R.string.auth_error), ShadowToast.getTextOfLatestToast());
        assertFalse(login.isFinishing());
    }

    /** The web page's sign-in form posted as a browser posts it (to the page's own address); where the page sends the browser then. */
    public static String postSignInForm(String pageUrl, String login, String password) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(pageUrl).openConnection();
        // Redirects are not followed, so the 302 and its Location can be read instead of the
        // connection fetching the target.
        connection.setInstanceFollowRedirects(false);
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        // Both values are URL-encoded so characters such as & or = in them cannot split the form
        // fields.
        connection.getOutputStream().write(("login=" + URLEncoder.encode(login, "UTF-8") + "&password="
                + URLEncoder.encode(password, "UTF-8")).getBytes(StandardCharsets.UTF_8));
        // A correct sign-in answers 302; its Location is what the page's client is given next.
        assertEquals(302, connection.getResponseCode());
        return connection.getHeaderField("Location");
    }

    /** From the welcome screen to the web sign-in page of the service; the page's web view. */
    private WebView webPageOf(MailRuLoginActivity login, String service) throws InterruptedException {
        login.findViewById(R.id.start_auth).performClick();
        waitFor(() -> login.findServiceChooserFragment() != null);
        service(login, service).performClick();
        return webPageOf(login);
    }

    /** The web sign-in page that the sign-in screen shows. */
    public static WebView webPageOf(MailRuLoginActivity login) throws InterruptedException {
        WebView[] page = new WebView[1];
        // Both the container and its first child must exist; the wait covers the container
        // appearing before its web view.
        waitFor(() -> login.findViewById(R.id.web_default_container) != null
                && (page[0] = (WebView) ((ViewGroup) login.findViewById(R.id.web_default_container)).getChildAt(0)) != null);
        return page[0];
    }

    /** Signs alice in on the service's web page. */
    private void signInOnWebPage(String service, String signInType) throws Exception {
        MailRuLoginActivity login = startWithNoAccount();
        // Always alice with alice-pass; only the service and the expected sign-in type vary
        // between callers.
        signInOnWebPage(login, webPageOf(login, service), "alice@example.org", "alice-pass", signInType);
    }

    /** Signs the user in on the web page; the host's web view loads nothing, so the page's redirect is handed to its client as the browser would. */
    private void signInOnWebPage(MailRuLoginActivity login, WebView page, String user, String password, String signInType) throws Exception {
        String redirect = postSignInForm(shadowOf(page).getLastLoadedUrl(), user, password);
        // True means the client took the redirect itself rather than letting the web view load it.
        assertTrue(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, redirect));
        Intent[] main = new Intent[1];
        waitFor(() -> (main[0] = shadowOf(splash).getNextStartedActivity()) != null);

        assertTrue(login.isFinishing());
        assertEquals(SlideStackActivity.class.getName(), main[0].getComponent().getClassName());
        Account account = new Account(user, "com.my.mail");
        // The account's type user data records which sign-in path created it, such as OAUTH for
        // GOOGLE and YAHOO_OAUTH for YAHOO.
        assertEquals(signInType, AccountManager.get(login).getUserData(account, "type"));
        assertNotNull(AccountManager.get(login).peekAuthToken(account, "ru.pelraro.mpop.token"));
    }

    @Test
    public void googleSignsInOnItsWebPageAndTheSessionIsKept() throws Exception {
        signInOnWebPage("GOOGLE", "OAUTH");
    }

    @Test
    public void yahooSignsInOnItsWebPageThroughItsOwnStrategy() throws Exception {
        signInOnWebPage("YAHOO", "YAHOO_OAUTH");
    }

    /** From the welcome screen to the Microsoft sign-in form (login and password on one step). */
    private MailRuLoginActivity microsoftForm() throws InterruptedException {
        MailRuLoginActivity login = startWithNoAccount();
        login.findViewById(R.id.start_auth).performClick();
        waitFor(() -> login.findServiceChooserFragment() != null);
        service(login, "OUTLOOK").performClick();
        return login;
    }

    @Test
    public void outlookSignsInOnItsWebPageTheMicrosoftAddressTyped() throws Exception {
        MailRuLoginActivity login = microsoftForm();
        // The Microsoft form asks for login and password together, so the login is typed with no
        // proceed step.
        waitFor(() -> login.findViewById(R.id.sign_in) != null);
        ((TextView) login.findViewById(R.id.login)).setText("frank@outlook.com");
        // The Microsoft form hands the address typed on to the other domains' form, whose sign-in opens the web page.
        for (int form = 0; form < 2; form++) {
            waitFor(() -> login.findViewById(R.id.sign_in) != null);
            // Each form must already hold the address typed on the first one.
            assertEquals("frank@outlook.com", ((TextView) login.findViewById(R.id.login)).getText().toString());
            ((TextView) login.findViewById(R.id.password)).setText("frank-pass");
            login.findViewById(R.id.sign_in).performClick();
            // Idles after each click so the next form is in place before the loop checks again.
            shadowOf(Looper.getMainLooper()).idle();
        }
        signInOnWebPage(login, webPageOf(login), "frank@outlook.com", "frank-pass", "OUTLOOK_OAUTH");
    }

    @Test
    public void aCodeTheServerRefusesShowsTheErrorAndAddsNoAccount() throws Exception {
        MailRuLoginActivity login = startWithNoAccount();
        WebView page = webPageOf(login, "GOOGLE");
        assertTrue(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "ru.pelraro.mail:/oauth2/google?code=forged"));
        waitFor(() -> ShadowToast.getLatestToast() != null);

        assertEquals(login.getString(R.string.auth_default_error), ShadowToast.getTextOfLatestToast());
        assertFalse(login.isFinishing());
        assertEquals(0, AccountManager.get(login).getAccountsByType("com.my.mail").length);
    }

    @Test
    public void aLoginWithoutDomainSignsInWithTheServiceDomain() throws Exception {
        MailRuLoginActivity login = signInWith("alice", "alice-pass");
        waitFor(login::isFinishing);

        assertTrue(login.isFinishing());
        assertEquals("alice-pass", AccountManager.get(login).getPassword(new Account("alice@example.org", "com.my.mail")));
    }

    /** The address of the recovery page the sign-in screen shows after a tap on the restore link. */
    private static String recoveryPageOpenedBy(MailRuLoginActivity login, int link) throws InterruptedException {
        // The restore link only becomes visible once its step shows, so the click waits for it.
        waitFor(() -> login.findViewById(link).getVisibility() == View.VISIBLE);
        login.findViewById(link).performClick();
        return shadowOf(webPageOf(login)).getLastLoadedUrl();
    }

    @Test
    public void forgotPasswordOnEitherStepOpensTheRecoveryPageOfTheTypedLogin() throws Exception {
        MailRuLoginActivity login = startWithNoAccount();
        login.findViewById(R.id.start_auth).performClick();
        waitFor(() -> login.findServiceChooserFragment() != null);
        service(login, "MAILRU").performClick();
        waitFor(() -> login.findViewById(R.id.proceed_to_pass) != null);
        ((TextView) login.findViewById(R.id.login)).setText("alice");
        String recovery = "http://" + ShadowStandInServerApplication.server().address() + "/password/restore";

        Uri page = Uri.parse(recoveryPageOpenedBy(login, R.id.restore_password));
        assertEquals(recovery, page.buildUpon().clearQuery().build().toString());
        assertEquals("alice@example.org", page.getQueryParameter("authAccount"));
        // Back returns to the login step, and proceed_to_pass then reaches the password step with
        // its own restore link.
        login.onBackPressed();
        waitFor(() -> login.findViewById(R.id.proceed_to_pass) != null);
        login.findViewById(R.id.proceed_to_pass).performClick();
        page = Uri.parse(recoveryPageOpenedBy(login, R.id.restore_inner_password));
        assertEquals(recovery, page.buildUpon().clearQuery().build().toString());
        assertEquals("alice@example.org", page.getQueryParameter("authAccount"));
        // Back from the recovery page: the password step shows its one link again.
        login.onBackPressed();
        waitFor(() -> login.findViewById(R.id.password) != null && login.findViewById(R.id.password).isShown());
        assertTrue(login.findViewById(R.id.restore_inner_password).isShown());
        assertFalse(login.findViewById(R.id.restore_password).isShown());
    }

    @Test
    public void forgotPasswordOnTheMicrosoftFormOpensTheRecoveryPageOfTheTypedAddress() throws Exception {
        MailRuLoginActivity login = microsoftForm();
        waitFor(() -> login.findViewById(R.id.login) != null);
        ((TextView) login.findViewById(R.id.login)).setText("frank@outlook.com");

        Uri page = Uri.parse(recoveryPageOpenedBy(login, R.id.restore_password));
        assertEquals("/password/restore", page.getPath());
        assertEquals("frank@outlook.com", page.getQueryParameter("authAccount"));
    }

    @Test
    public void createAnAccountOnTheMicrosoftFormOpensTheRegistrationScreen() throws Exception {
        MailRuLoginActivity login = microsoftForm();
        waitFor(() -> login.findViewById(R.id.add_account_container) != null);
        login.findViewById(R.id.add_account_container).performClick();

        // Registration is started for a result; resolving its intent shows it lands on
        // RegistrationActivity.
        Intent asked = shadowOf(login).getNextStartedActivityForResult().intent;
        assertEquals(RegistrationActivity.class.getName(), login.getPackageManager().resolveActivity(asked, 0).activityInfo.name);
    }

    @Test
    public void theTypedPasswordStaysThroughARotation() throws Exception {
        MailRuLoginActivity login = startWithNoAccount();
        login.findViewById(R.id.start_auth).performClick();
        waitFor(() -> login.findServiceChooserFragment() != null);
        service(login, "MAILRU").performClick();
        waitFor(() -> login.findViewById(R.id.proceed_to_pass) != null);
        ((TextView) login.findViewById(R.id.login)).setText("alice");
        login.findViewById(R.id.proceed_to_pass).performClick();
        waitFor(() -> login.findViewById(R.id.password).isShown());
        ((TextView) login.findViewById(R.id.password)).setText("alice-pass");

        // recreate destroys and rebuilds the screen as a configuration change does; the password
        // step, its typed text and its single restore link survive.
        MailRuLoginActivity rotated = loginScreen.recreate().get();
        waitFor(() -> rotated.findViewById(R.id.restore_inner_password).isShown());
        assertTrue(rotated.findViewById(R.id.password).isShown());
        assertEquals("alice-pass", ((TextView) rotated.findViewById(R.id.password)).getText().toString());
        assertFalse(rotated.findViewById(R.id.restore_password).isShown());
    }

    @Test
    public void theTermsDialogsLinksOpenTheServedPages() throws Exception {
        MailRuLoginActivity login = startWithNoAccount();
        // The terms dialog is already showing under the tag license_agreement when the screen
        // starts.
        DialogFragment terms = (DialogFragment) login.getSupportFragmentManager().findFragmentByTag("license_agreement");
        TextView message = terms.getDialog().findViewById(android.R.id.message);
        String server = "http://" + ShadowStandInServerApplication.server().address();
        // The message's spans are its links; exactly two are expected.
        URLSpan[] links = ((Spanned) message.getText()).getSpans(0, message.length(), URLSpan.class);
        assertEquals(2, links.length);
        for (int i = 0; i < 2; i++) {
            links[i].onClick(message);
            Intent opened = shadowOf(login).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, opened.getAction());
            assertEquals(server + (i == 0 ? "/terms" : "/privacy"), opened.getDataString());
        }
    }

    @Test
    public void thePickedDeviceAccountGoesToItsSignInForm() throws Exception {
        AccountManager accounts = AccountManager.get(RuntimeEnvironment.getApplication());
        // Two device accounts of another type, not the app's com.my.mail, so the splash still
        // finds no account of its own.
        shadowOf(accounts).addAccount(new Account("bob@example.org", "org.example.work"));
        shadowOf(accounts).addAccount(new Account("alice@example.org", "org.example.work"));
        MailRuLoginActivity login = startWithNoAccount();
        login.findViewById(R.id.start_auth).performClick();
        ShadowActivity.IntentForResult[] picker = new ShadowActivity.IntentForResult[1];
        // With device accounts present, start_auth starts the account picker for a result instead
        // of opening the chooser.
        waitFor(() -> (picker[0] = shadowOf(login).getNextStartedActivityForResult()) != null);
        assertEquals(MailRuAccountManagerPickerActivity.class.getName(), picker[0].intent.getComponent().getClassName());
        MailRuAccountManagerPickerActivity pick = Robolectric.buildActivity(MailRuAccountManagerPickerActivity.class, picker[0].intent).setup().get();
        ListView list = pick.findViewById(R.id.accounts_list);
        assertEquals(2, list.getChildCount());
        // Row 1 is the alice account, as the login field checked below shows.
        list.performItemClick(list.getChildAt(1), 1, 0);
        // The picker's result is delivered to the sign-in screen by hand, as the system would.
        shadowOf(login).receiveResult(picker[0].intent, shadowOf(pick).getResultCode(), shadowOf(pick).getResultIntent());
        waitFor(() -> login.findViewById(R.id.sign_in) != null);

        assertEquals("alice@example.org", ((TextView) login.findViewById(R.id.login)).getText().toString());
        ((TextView) login.findViewById(R.id.password)).setText("alice-pass");
        login.findViewById(R.id.sign_in).performClick();
        waitFor(login::isFinishing);
        assertEquals("alice-pass", accounts.getPassword(new Account("alice@example.org", "com.my.mail")));
    }
    /** The device's saved credential offered at the sign-in's start: Cancel stays on the sign-in, picking it signs in. */
    @Test
    public void theSavedCredentialIsOfferedAndSignsIn() throws Exception {
        // One saved credential with login and password, which the sign-in offers on start_auth.
        Credentials.setSavedCredentials(new Credential.Builder("alice@example.org").setPassword("alice-pass").build());
        MailRuLoginActivity login = startWithNoAccount();
        login.findViewById(R.id.start_auth).performClick();
        CredentialPickerActivity offer = savedCredentialOffer(login);
        // Cancel on the offer keeps the sign-in open on the service chooser.
        Screens.find(offer.getWindow().getDecorView(), "Cancel").performClick();
        answer(login, offer);
        assertFalse(login.isFinishing());
        assertTrue(login.findServiceChooserFragment().isVisible());

        // A second run from the splash; the same saved credential is offered again.
        MailRuLoginActivity again = startWithNoAccount();
        again.findViewById(R.id.start_auth).performClick();
        CredentialPickerActivity second = savedCredentialOffer(again);
        Screens.find(second.getWindow().getDecorView(), "alice@example.org").performClick();
        answer(again, second);
        waitFor(again::isFinishing);
        assertTrue(again.isFinishing());
        assertEquals("alice-pass", AccountManager.get(RuntimeEnvironment.getApplication())
                .getPassword(new Account("alice@example.org", "com.my.mail")));
    }

    private static CredentialPickerActivity savedCredentialOffer(MailRuLoginActivity login) throws InterruptedException {
        ShadowActivity.IntentForResult[] offer = new ShadowActivity.IntentForResult[1];
        // peek leaves the request queued, so answer can take it later with
        // getNextStartedActivityForResult.
        waitFor(() -> (offer[0] = shadowOf(login).peekNextStartedActivityForResult()) != null);
        assertEquals(CredentialPickerActivity.class.getName(), offer[0].intent.getComponent().getClassName());
        return Robolectric.buildActivity(CredentialPickerActivity.class, offer[0].intent).setup().get();
    }

    private static void answer(MailRuLoginActivity login, CredentialPickerActivity offer) throws InterruptedException {
        // Delivers the offer's result code and intent to the sign-in screen, then runs the main
        // looper so the screen acts on it.
        shadowOf(login).receiveResult(shadowOf(login).getNextStartedActivityForResult().intent,
                shadowOf(offer).getResultCode(), shadowOf(offer).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
    }
}
