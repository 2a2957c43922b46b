package ru.pelraro.ui.fragments.settings.information;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.ImageView;

import com.my.mail.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import ru.pelraro.auth.SignedInAccount;
import ru.pelraro.host.ShadowStandInServerApplication;
import ru.pelraro.ui.writemail.Screens;

/**
 * The information settings as the options menu opens them: the "Tell friends" row's buttons each
 * show the picture of the way they share; the "Rate the app" row asks for a rating.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowStandInServerApplication.class)
public class InformationSettingsActivityTest {

    @After
    public void tearDown() {
        ShadowStandInServerApplication.stopServer();
    }

    @Test
    public void tellFriendsButtonsShowThePicturesOfTheirWays() throws Exception {
        Application application = RuntimeEnvironment.getApplication();
        SignedInAccount.signIn(application, "alice@example.org", "alice-pass");
        InformationSettingsActivity settings = Screens.start(application, new Intent(application, InformationSettingsActivity.class));

        assertEquals(R.drawable.share_button_email, picture(settings, R.id.share_email));
        assertEquals(R.drawable.share_button_sms, picture(settings, R.id.share_sms));
    }

    @Test
    public void rateTheAppRowsRateOpensTheAppsStorePage() throws Exception {
        Application application = RuntimeEnvironment.getApplication();
        SignedInAccount.signIn(application, "alice@example.org", "alice-pass");
        InformationSettingsActivity settings = Screens.start(application, new Intent(application, InformationSettingsActivity.class));

        Screens.clickableAbove(Screens.find(settings.getWindow().getDecorView(), "Rate the app")).performClick();
        ShadowLooper.idleMainLooper();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();

        assertEquals("market://details?id=" + application.getPackageName(), shadowOf(settings).getNextStartedActivity().getDataString());
    }

    private static int picture(InformationSettingsActivity settings, int button) {
        return shadowOf(((ImageView) settings.findViewById(button)).getDrawable()).getCreatedFromResId();
    }
}
