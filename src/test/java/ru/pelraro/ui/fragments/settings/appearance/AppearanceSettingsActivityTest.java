/*
 * Holds two tests, and the server is stopped after each one. The first opens the appearance
 * settings directly for a signed-in account and clicks the row around the Letter snippets text. It
 * checks the switch, BaseSettingsActivity's stored flag and SettingsProvider's snippet length,
 * which drops to 0. The second starts from a main screen with the configuration applied and waits
 * until a snippet text is among the list's rows. It then switches snippets off through the options
 * and waits until that text is gone, while the letter's subject stays.
 */
package ru.pelraro.ui.fragments.settings.appearance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.CompoundButton;

import androidx.recyclerview.widget.RecyclerView;

import com.my.mail.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import ru.pelraro.auth.SignedInAccount;
import ru.pelraro.config.AppliedConfigurationTest;
import ru.pelraro.host.ShadowStandInServerApplication;
import ru.pelraro.ui.SlideStackActivity;
import ru.pelraro.ui.SlideStackActivityTest;
import ru.pelraro.ui.fragments.settings.BaseSettingsActivity;
import ru.pelraro.util.SettingsProvider;
import ru.pelraro.ui.writemail.Screens;
import ru.pelraro.ui.writemail.Waiting;

/**
 * The appearance settings as the options menu opens them: the letter snippets switch shows that
 * they are on, and switched off there, the letter list's loads ask for no snippets and its rows
 * show none.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowStandInServerApplication.class)
public class AppearanceSettingsActivityTest {

    @After
    public void tearDown() {
        ShadowStandInServerApplication.stopServer();
    }

    @Test
    public void snippetsSwitchedOffAreNoLongerAskedFor() throws Exception {
        Application application = RuntimeEnvironment.getApplication();
        SignedInAccount.signIn(application, "alice@example.org", "alice-pass");
        AppearanceSettingsActivity settings = Screens.start(application, new Intent(application, AppearanceSettingsActivity.class));
        // The row is the clickable view above the label, and the checkbox sits inside it.
        View row = Screens.clickableAbove(Screens.find(settings.getWindow().getDecorView(), "Letter snippets"));
        // Snippets start on, so the click below is expected to turn them off.
        assertTrue(((CompoundButton) row.findViewById(R.id.checkbox)).isChecked());

        row.performClick();
        // Idling the main looper lets the click's posted work finish before the checks.
        ShadowLooper.idleMainLooper();

        assertFalse(((CompoundButton) row.findViewById(R.id.checkbox)).isChecked());
        assertFalse(BaseSettingsActivity.isSnippetsEnabled(application));
        // The off state shows up in SettingsProvider as a snippet length of 0.
        assertEquals(0, SettingsProvider.from(application).getSnippetLength());
    }

    /**
     * From the main screen's options (Appearance): with letter snippets on, an Inbox row shows its
     * letter's first words; switched off there, the row shows them no more.
     */
    @Test
    public void inboxRowShowsItsLettersSnippetUntilSnippetsAreSwitchedOff() throws Exception {
        SlideStackActivity main = AppliedConfigurationTest.mainScreenWithTheConfigurationApplied(RuntimeEnvironment.getApplication());
        RecyclerView list = main.findViewById(R.id.recycler_view);
        // The snippet has to be seen first; otherwise the later wait for it to vanish would pass
        // even if it had never shown.
        Waiting.until(() -> SlideStackActivityTest.texts(list).contains("The list of photos is attached."));
        AppearanceSettingsActivity settings = AppliedConfigurationTest.openFromOptions(main, "Appearance", AppearanceSettingsActivity.class);

        Screens.clickableAbove(Screens.find(settings.getWindow().getDecorView(), "Letter snippets")).performClick();

        Waiting.until(() -> !SlideStackActivityTest.texts(list).contains("The list of photos is attached."));
        // The subject is still there, so the row itself stays in the list and only its snippet has
        // gone.
        assertTrue(SlideStackActivityTest.texts(list).contains("Photos from the weekend"));
    }
}
