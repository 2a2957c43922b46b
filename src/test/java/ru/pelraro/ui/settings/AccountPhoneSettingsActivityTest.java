package ru.pelraro.ui.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import com.my.mail.R;

import java.util.function.Supplier;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import ru.pelraro.auth.SignedInAccount;
import ru.pelraro.host.ShadowStandInServerApplication;
import ru.pelraro.ui.AddSecondAccountTest;
import ru.pelraro.ui.SlideStackActivity;
import ru.pelraro.ui.SlideStackActivityTest;
import ru.pelraro.ui.auth.VkConnectJobsTest;
import ru.pelraro.ui.fragments.settings.NewPhoneConfirmFragment;
import ru.pelraro.ui.fragments.settings.NewPhoneFragment;
import ru.pelraro.ui.fragments.settings.PhoneConfirmFragment;
import ru.pelraro.ui.fragments.settings.PhoneSettingsFragment;
import ru.pelraro.ui.options.LeelooOptionsViewTest;
import ru.pelraro.ui.writemail.Screens;
import ru.pelraro.ui.writemail.ServerMailbox;
import ru.pelraro.utils.PhoneNumberFormatter;

/**
 * Changing the account's phone as the account drawer's Personal data opens it: a code sent to the
 * current phone (a wrong one refused), the new phone, its code; the server keeps the new phone and
 * the phone screen shows it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowStandInServerApplication.class)
public class AccountPhoneSettingsActivityTest {

    @After
    public void tearDown() {
        // The stored phone read near the end lives on this server, which is stopped after each
        // test.
        ShadowStandInServerApplication.stopServer();
    }

    @Test
    public void phoneIsChangedWithTheCodesSentToTheCurrentAndTheNewPhone() throws Exception {
        Application application = RuntimeEnvironment.getApplication();
        // Signs in through the auth package's own sign-in with the test account's login and
        // password.
        SignedInAccount.signIn(application, "alice@example.org", "alice-pass");
        SlideStackActivity main = SlideStackActivityTest.mainScreenShowing(application, "Photos from the weekend");
        AddSecondAccountTest.openAccountDrawer(main);
        LeelooOptionsViewTest.entry(main, "Personal data").performClick();
        // Runs the work the click queued on the main looper before the started intent is read.
        ShadowLooper.idleMainLooper();
        Activity personalData = Screens.start(application, shadowOf(main).getNextStartedActivity());
        SlideStackActivityTest.idleUntil(() -> Screens.shows(personalData, "Phone number"));
        Screens.clickableAbove(Screens.find(personalData.getWindow().getDecorView(), "Phone number")).performClick();
        AccountPhoneSettingsActivity phone = Screens.start(application, shadowOf(personalData).getNextStartedActivity());

        // The first screen takes no input, so an empty string is typed before its button is
        // tapped.
        step(phone, PhoneSettingsFragment.class, () -> "");
        // The first code typed is one the server refuses, as the toast check that follows shows.
        step(phone, PhoneConfirmFragment.class, () -> "000000");
        SlideStackActivityTest.idleUntil(() -> "Invalid code".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("Invalid code", ShadowToast.getTextOfLatestToast());
        // After the refusal the same confirm fragment stays, so step waits for it again and types
        // the code the helper reads for the current phone.
        step(phone, PhoneConfirmFragment.class, () -> VkConnectJobsTest.smsCode("+10000000001"));
        step(phone, NewPhoneFragment.class, () -> "+10000000002");
        // The second code belongs to the new phone, read the same way once the new number has been
        // submitted.
        step(phone, NewPhoneConfirmFragment.class, () -> VkConnectJobsTest.smsCode("+10000000002"));
        // The activity finishing marks the end of the flow; the toast and the server are checked
        // only after that.
        SlideStackActivityTest.idleUntil(phone::isFinishing);

        assertEquals("Phone number changed", ShadowToast.getTextOfLatestToast());
        assertEquals("+10000000002", ServerMailbox.phones(ShadowStandInServerApplication.server(), "alice@example.org").getString(0));
        // Tapping the phone row again starts a new phone screen, whose text must use the
        // formatter's output for the new number.
        Screens.clickableAbove(Screens.find(personalData.getWindow().getDecorView(), "Phone number")).performClick();
        Activity again = Screens.start(application, shadowOf(personalData).getNextStartedActivity());
        assertTrue(Screens.shows(again, "Phone number: " + PhoneNumberFormatter.format("+10000000002")));
    }

    /** Once the step's screen shows: types into its field and taps its button. */
    private static void step(AccountPhoneSettingsActivity phone, Class<?> screen, Supplier<String> typed)
            throws InterruptedException {
        // Needs the shown fragment's class to equal the step's class exactly and its view created,
        // so the ids below find the current screen's input and button; typed is a Supplier, so a
        // code is read only after this wait, once its screen is up.
        SlideStackActivityTest.idleUntil(() -> {
            Fragment shown = phone.getSupportFragmentManager().findFragmentById(R.id.container);
            return shown != null && shown.getClass() == screen && shown.getView() != null;
        });
        ((EditText) phone.findViewById(R.id.phone_change_input)).setText(typed.get());
        phone.findViewById(R.id.phone_change_button).performClick();
    }
}
