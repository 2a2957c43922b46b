/*
 * Runs the PIN flows end to end under Robolectric: setting a PIN in the protection settings,
 * checking it on the validation screen with lockouts and fingerprints, and signing out through
 * forgot PIN. Robolectric only records the activities a screen starts, so the tests take each
 * started intent from a shadow, build that screen themselves and pass results back with
 * receiveResult. Most tests begin with setPin, which signs an account in and turns protection on.
 */
package ru.pelraro.pin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Looper;
import android.view.View;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.my.mail.R;

import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowFingerprintManager;

import ru.pelraro.auth.SignedInAccount;
import ru.pelraro.config.AppliedConfigurationTest;
import ru.pelraro.host.ShadowStandInServerApplication;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.mailapp.SplashScreenActivity;
import ru.pelraro.ui.SlideStackActivity;
import ru.pelraro.ui.fragments.settings.application.ApplicationSettingsActivity;
import ru.pelraro.ui.settings.ProtectionSettingsActivity;
import ru.pelraro.ui.writemail.Screens;
import ru.pelraro.ui.writemail.Waiting;

/**
 * The PIN: set in the protection settings, asked for by the validation screen (when the main
 * screen starts), and "forgot PIN" there.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowStandInServerApplication.class)
public class PinJobsTest {

    /**
     * Runs after each test, even a failed one, so the server kept by the application shadow does
     * not carry over into the next test.
     */
    @After
    public void tearDown() {
        ShadowStandInServerApplication.stopServer();
    }

    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Set by startMainScreenWithPin. forgotPinEndsOnSignIn hands results to main, so that helper
     * must run first; the settings forgot-PIN test sets main itself.
     */
    private ActivityController<SlideStackActivity> mainScreen;
    private SlideStackActivity main;

    /**
     * Ten rounds of a real 10 ms sleep, each followed by running every task now due on the main
     * looper. That is about 100 ms in all, so work done on other threads has time to post back and
     * be run.
     */
    private static void idle() throws InterruptedException {
        for (int i = 0; i < 10; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static void type(Activity activity, String digits) throws InterruptedException {
        // Each character picks its button by the resource name pin_add_digit_ plus that character.
        // The looper is idled after every click, so one digit's handling is done before the next
        // is typed.
        for (char digit : digits.toCharArray()) {
            activity.findViewById(activity.getResources().getIdentifier("pin_add_digit_" + digit, "id",
                    activity.getPackageName())).performClick();
            idle();
        }
    }

    /**
     * Types the PIN on a validation step and waits for its check, which runs in the background:
     * the screen closes, or the next step replaces this one.
     */
    private static void typeToCheck(FragmentActivity activity, String digits) throws Exception {
        // Kept so the wait below can see when a different fragment fills the container.
        Fragment step = activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        type(activity, digits);
        // Either outcome ends the wait: a right PIN is expected to finish the activity, and a
        // wrong one to put a new step in the container.
        Waiting.until(() -> activity.isFinishing()
                || activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container) != step);
    }

    /** The protection settings' PIN entry opens the set-PIN screen; the PIN is typed twice there. */
    private PinChangeActivity setPin(String pin) throws Exception {
        SignedInAccount.signIn(context, "alice@example.org", "alice-pass");
        ActivityController<ProtectionSettingsActivity> settingsScreen = Robolectric.buildActivity(ProtectionSettingsActivity.class,
                new Intent().putExtra("account_login", "alice@example.org")).setup();
        ProtectionSettingsActivity settings = settingsScreen.get();
        ListView entries = settings.findViewById(android.R.id.list);
        // The first entry is the PIN entry; its click only records an intent, which is taken from
        // the shadow to build the set-PIN screen.
        entries.performItemClick(entries.getChildAt(0), 0, 0);
        ActivityController<PinChangeActivity> changeScreen = Robolectric.buildActivity(PinChangeActivity.class,
                shadowOf(settings).getNextStartedActivity()).setup();
        PinChangeActivity change = changeScreen.get();
        settingsScreen.pause().stop();
        idle();
        type(change, pin);
        // After one full entry the header reads the repeat title, showing that the first entry was
        // taken and a second is awaited.
        assertEquals(change.getString(R.string.pin_repeat_title), ((TextView) change.findViewById(R.id.pin_header)).getText());
        type(change, pin);
        // A matching repeat is expected to finish the screen. Only then is it driven through
        // pause, stop and destroy, and isFinishing stays true for callers that check it.
        if (change.isFinishing()) {
            changeScreen.pause().stop().destroy();
        }
        return change;
    }

    @Test
    public void aPinSetInTheProtectionSettingsTurnsTheProtectionOn() throws Exception {
        // Protection starts off, so the true checked afterwards comes from setPin alone.
        assertFalse(ProtectionSettingsActivity.isProtectionEnabled(context));
        PinChangeActivity change = setPin("1234");

        assertTrue(change.isFinishing());
        assertTrue(ProtectionSettingsActivity.isProtectionEnabled(context));
    }

    /** With a PIN the app's screens refuse screenshots until "Allow screenshots" is ticked there. */
    @Test
    public void screenshotsAllowedInTheProtectionSettingsAreNoLongerRefused() throws Exception {
        setPin("1234");
        ActivityController<ApplicationSettingsActivity> screen = Robolectric.buildActivity(ApplicationSettingsActivity.class).setup();
        // FLAG_SECURE on the window is what refuses screenshots. With a PIN set it is expected
        // even on a screen unrelated to the PIN.
        assertTrue((screen.get().getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_SECURE) != 0);

        ListView entries = Robolectric.buildActivity(ProtectionSettingsActivity.class,
                new Intent().putExtra("account_login", "alice@example.org")).setup().get().findViewById(android.R.id.list);
        // The second entry is the Allow screenshots toggle.
        entries.performItemClick(entries.getChildAt(1), 1, 1);
        // Pausing and resuming the already open screen is how the test has it pick up the changed
        // setting.
        screen.pause().resume();

        assertEquals(0, screen.get().getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_SECURE);
    }

    @Test
    public void theValidationScreenRefusesAWrongPinAndLetsTheRightOneThrough() throws Exception {
        setPin("1234");
        PinValidateActivity validate = Robolectric.buildActivity(PinValidateActivity.class).setup().get();
        idle();

        // typeToCheck returns only once the wrong-PIN step has replaced the first, so the message
        // checked below is the one shown after the check.
        typeToCheck(validate, "9999");
        assertFalse(validate.isFinishing());
        assertEquals(validate.getString(R.string.pin_error), ((TextView) validate.findViewById(R.id.pin_message)).getText());

        typeToCheck(validate, "1234");
        assertTrue(validate.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(validate).getResultCode());
    }

    /** Five wrong PINs lock the validation screen for 30 s; five more after that lock it again. */
    @Test
    public void fiveWrongPinsAfterALockRanOutLockTheScreenAgain() throws Exception {
        setPin("1234");
        PinValidateActivity validate = Robolectric.buildActivity(PinValidateActivity.class).setup().get();
        idle();
        // Round 1 checks the first lock. Round 2 checks that, once the lock has run out, five more
        // wrong PINs lock the screen again with the same 30 s text.
        for (int round = 1; round <= 2; round++) {
            for (int i = 0; i < 5; i++) {
                typeToCheck(validate, "9999");
            }
            // The text is formatted with the seconds passed as the string 30; the round number in
            // the message shows which round failed.
            assertEquals("round " + round, validate.getString(R.string.error_pin_enter_overflow, "30"),
                    ((TextView) validate.findViewById(R.id.error)).getText().toString());
            // idleFor moves the looper clock 31 s ahead, one second past the 30 s lock, and runs
            // the tasks delayed up to then without any real waiting.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
            idle();
        }
    }

    @Test
    public void withAFingerprintEnrolledTheValidationScreenTakesARecognizedOne() throws Exception {
        setPin("1234");
        // The permission, detected hardware and an enrolled fingerprint are all set before the
        // screen is built, because the sensor icon is checked right after creation.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.USE_FINGERPRINT);
        ShadowFingerprintManager fingerprints = Shadow.extract(context.getSystemService(FingerprintManager.class));
        fingerprints.setIsHardwareDetected(true);
        fingerprints.setHasEnrolledFingerprints(true);
        PinValidateActivity validate = Robolectric.buildActivity(PinValidateActivity.class).setup().get();
        idle();
        assertEquals(View.VISIBLE, validate.findViewById(R.id.pin_sensor_icon).getVisibility());

        // The shadow reports success to the callback the screen passed to
        // FingerprintManager.authenticate, with no PIN typed.
        fingerprints.authenticationSucceeds();
        idle();
        assertTrue(validate.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(validate).getResultCode());
    }

    /**
     * With a PIN, the application settings' PIN row asks for it first; wrong PINs until "Forgot
     * your PIN?" shows, then Sign out: the account is signed out and the app starts again.
     */
    @Test
    public void forgotPinAtTheSettingsPinRowSignsTheAccountOut() throws Exception {
        main = AppliedConfigurationTest.mainScreenWithTheConfigurationApplied(RuntimeEnvironment.getApplication());
        ApplicationSettingsActivity settings = AppliedConfigurationTest.openFromOptions(main, "Application settings", ApplicationSettingsActivity.class);
        // The row is found from its PIN protection label and kept, since it is clicked again once
        // protection is on.
        View row = Screens.clickableAbove(Screens.find(settings.getWindow().getDecorView(), "PIN protection"));
        row.performClick();
        ProtectionSettingsActivity protection = Robolectric.buildActivity(ProtectionSettingsActivity.class,
                waitForStarted(settings, ProtectionSettingsActivity.class)).setup().get();
        ListView entries = protection.findViewById(android.R.id.list);
        entries.performItemClick(entries.getChildAt(0), 0, 0);
        PinChangeActivity change = Robolectric.buildActivity(PinChangeActivity.class, waitForStarted(protection, PinChangeActivity.class)).setup().get();
        idle();
        type(change, "1234");
        type(change, "1234");
        assertTrue(ProtectionSettingsActivity.isProtectionEnabled(context));

        // With protection on, the same row is expected to ask for the PIN first, through
        // PinChangeActivity rather than the protection settings.
        row.performClick();
        Intent check = waitForStarted(settings, PinChangeActivity.class);
        PinChangeActivity validate = Robolectric.buildActivity(PinChangeActivity.class, check).setup().get();
        idle();
        // At most ten wrong PINs, stopping as soon as the forgot button is in the layout; if ten
        // are not enough, the assertion below fails with its message.
        for (int i = 0; i < 10 && validate.findViewById(R.id.pin_button_forgot) == null; i++) {
            typeToCheck(validate, "9999");
        }
        assertNotNull("Forgot your PIN? never showed", validate.findViewById(R.id.pin_button_forgot));
        validate.findViewById(R.id.pin_button_forgot).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        // The PIN screen's result is delivered for the same request intent. The settings screen is
        // then expected to restart the app at the splash screen.
        shadowOf(settings).receiveResult(check, shadowOf(validate).getResultCode(), null);

        assertEquals(SplashScreenActivity.class.getName(), waitForStarted(settings, SplashScreenActivity.class).getComponent().getClassName());
        assertFalse(ProtectionSettingsActivity.isProtectionEnabled(context));
        assertEquals(0, AccountManager.get(context).getAccountsByType("com.my.mail").length);
    }

    /** The screen that the activity starts next of the class, waiting for it a while. */
    private static Intent waitForStarted(Activity activity, Class<?> started) throws InterruptedException {
        // Up to 100 rounds, about 10 s of real time. Each round pops one started intent, so
        // intents for other classes are consumed and skipped rather than left in the queue.
        for (int i = 0; i < 100; i++) {
            idle();
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null && next.getComponent() != null && started.getName().equals(next.getComponent().getClassName())) {
                return next;
            }
        }
        throw new AssertionError(started.getSimpleName() + " was not started");
    }

    /** The main screen started with a PIN set; the PIN screen that it asks for. */
    private Intent startMainScreenWithPin() throws Exception {
        setPin("1234");
        mainScreen = Robolectric.buildActivity(SlideStackActivity.class,
                new Intent(context, SlideStackActivity.class)).setup();
        main = mainScreen.get();
        return waitForStarted(main, PinValidateActivity.class);
    }

    @Test
    public void withThePinEnteredTheMainScreenAsksForItAgainOnReturnToTheApp() throws Exception {
        Intent pin = startMainScreenWithPin();
        ActivityController<PinValidateActivity> validate = Robolectric.buildActivity(PinValidateActivity.class, pin).setup();
        typeToCheck(validate.get(), "1234");
        validate.pause().stop().destroy();
        shadowOf(main).receiveResult(pin, shadowOf(validate.get()).getResultCode(), null);
        idle();
        // Drains every intent started so far. None may be another PIN check, since a correct PIN
        // must not be asked for again while the app stays open.
        for (Intent next; (next = shadowOf(main).getNextStartedActivity()) != null; ) {
            assertFalse(next.getComponent() != null
                    && PinValidateActivity.class.getName().equals(next.getComponent().getClassName()));
        }

        // Stopping and then restarting the main screen plays out leaving the app and coming back,
        // after which a fresh PIN check is expected.
        mainScreen.pause().stop();
        idle();
        mainScreen.restart().start().resume();

        Intent again = waitForStarted(main, PinValidateActivity.class);
        assertEquals(PinValidateActivity.class.getName(), again.getComponent().getClassName());
    }

    @Test
    public void withAPinTheMainScreenAsksForItOnStart() throws Exception {
        Intent pin = startMainScreenWithPin();
        assertEquals(PinValidateActivity.class.getName(), pin.getComponent().getClassName());
    }

    @Test
    public void forgotPinSignsTheAccountOutAndTheAppAsksForSignInAgain() throws Exception {
        forgotPinEndsOnSignIn(startMainScreenWithPin());
    }

    @Test
    public void forgotPinWithTwoAccountsSignsBothOutAndTheAppAsksForSignInAgain() throws Exception {
        // A second account is signed in before setPin signs in the first, so forgot PIN has two
        // accounts to sign out.
        SignedInAccount.signIn(context, "bob@example.org", "bob-pass");
        forgotPinEndsOnSignIn(startMainScreenWithPin());
        assertNull(CommonDataManager.from(context).getCurrentProfile().getProfile());
    }

    /** "Forgot PIN" on the PIN screen, then Sign out: the app starts again on the sign-in screen. */
    private void forgotPinEndsOnSignIn(Intent pin) throws Exception {
        PinValidateActivity validate = Robolectric.buildActivity(PinValidateActivity.class, pin).setup().get();
        // On the validation screen, the back button opens the forgot-PIN confirmation.
        validate.findViewById(R.id.back_button).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(validate.isFinishing());
        // The main screen gets the PIN screen's result for its own request, and is expected to
        // start the splash screen and finish itself.
        shadowOf(main).receiveResult(pin, shadowOf(validate).getResultCode(), null);

        Intent splash = waitForStarted(main, SplashScreenActivity.class);
        assertEquals(SplashScreenActivity.class.getName(), splash.getComponent().getClassName());
        assertFalse(ProtectionSettingsActivity.isProtectionEnabled(context));
        assertTrue(main.isFinishing());
        assertEquals(0, AccountManager.get(context).getAccountsByType("com.my.mail").length);
        // The splash screen is built from that intent and idled for at most 100 rounds until it
        // starts something. With no account left, that is expected to be the sign-in action.
        SplashScreenActivity restarted = Robolectric.buildActivity(SplashScreenActivity.class, splash).setup().get();
        Intent next = null;
        for (int i = 0; i < 100 && next == null; i++) {
            idle();
            next = shadowOf(restarted).getNextStartedActivity();
        }
        assertEquals("ru.pelraro.auth.LOGIN", next.getAction());
    }
}
