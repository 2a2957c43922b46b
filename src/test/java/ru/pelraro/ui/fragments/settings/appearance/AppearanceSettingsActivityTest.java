package ru.pelraro.ui.fragments.settings.appearance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.CompoundButton;

import com.my.mail.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import ru.pelraro.auth.SignedInAccount;
import ru.pelraro.host.ShadowStandInServerApplication;
import ru.pelraro.ui.fragments.settings.BaseSettingsActivity;
import ru.pelraro.util.SettingsProvider;
import ru.pelraro.ui.writemail.Screens;

/**
 * The appearance settings as the options menu opens them: the letter snippets switch shows that
 * they are on, and switched off there, the letter list's loads ask for no snippets.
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
        View row = Screens.clickableAbove(Screens.find(settings.getWindow().getDecorView(), "Letter snippets"));
        assertTrue(((CompoundButton) row.findViewById(R.id.checkbox)).isChecked());

        row.performClick();
        ShadowLooper.idleMainLooper();

        assertFalse(((CompoundButton) row.findViewById(R.id.checkbox)).isChecked());
        assertFalse(BaseSettingsActivity.isSnippetsEnabled(application));
        assertEquals(0, SettingsProvider.from(application).getSnippetLength());
    }
}
