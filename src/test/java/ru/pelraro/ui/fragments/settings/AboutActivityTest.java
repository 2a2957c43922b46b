/*
 * Reaches the about screen the way a user does. It signs an account in, opens the information
 * settings, taps the About row, and starts the activity from the intent that tap recorded. Each
 * test then reads texts from the window and checks the intents its taps start. tearDown stops the
 * shadowed application's server after every test.
 */
package ru.pelraro.ui.fragments.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

import ru.pelraro.auth.SignedInAccount;
import ru.pelraro.host.ShadowStandInServerApplication;
import ru.pelraro.ui.fragments.settings.information.InformationSettingsActivity;
import ru.pelraro.ui.writemail.Screens;
import ru.pelraro.ui.SlideStackActivityTest;

/**
 * The about screen as the information settings' About row opens it: the app's version and the
 * legal links by their titles, each opening its page; the acknowledgements row opens their list.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowStandInServerApplication.class)
public class AboutActivityTest {

    private AboutActivity activity;

    @Before
    public void setUp() throws Exception {
        Application application = RuntimeEnvironment.getApplication();
        SignedInAccount.signIn(application, "alice@example.org", "alice-pass");
        InformationSettingsActivity information = Robolectric.buildActivity(InformationSettingsActivity.class,
                new Intent(application, InformationSettingsActivity.class)).setup().get();
        // Idles the main looper so posted work runs before the About row is searched for.
        shadowOf(Looper.getMainLooper()).idle();
        Screens.clickableAbove(Screens.find(information.getWindow().getDecorView(), "About")).performClick();
        Intent started = shadowOf(information).getNextStartedActivity();
        // Robolectric records started activities instead of launching them, so the about activity
        // is built by hand from the recorded intent.
        activity = Robolectric.buildActivity(AboutActivity.class, started).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @After
    public void tearDown() {
        ShadowStandInServerApplication.stopServer();
    }

    @Test
    public void showsTheVersionAndTheLegalLinksWhichOpenTheirPages() {
        List<String> texts = SlideStackActivityTest.texts(activity.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.contains("Version 1.0"));
        assertTrue(texts.toString(), texts.contains("User agreement"));

        // The legal links are found by their titles, not by their places on the screen.
        Screens.find(activity.getWindow().getDecorView(), "Privacy policy").performClick();
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        // The link opens as a VIEW intent on a web address rather than as an in-app screen.
        assertTrue(opened.getDataString(), opened.getDataString().startsWith("http"));
    }

    @Test
    public void acknowledgementsRowOpensTheirList() {
        Screens.find(activity.getWindow().getDecorView(), "Acknowledgements").performClick();
        // Comparing the class name checks that the row targets the acknowledgements activity
        // explicitly.
        assertEquals(AcknowledgementsActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
