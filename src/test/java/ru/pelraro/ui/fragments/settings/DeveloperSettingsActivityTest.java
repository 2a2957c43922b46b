package ru.pelraro.ui.fragments.settings;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DeveloperSettingsActivityTest {

    @Test
    public void showsTheDeveloperPreferences() {
        DeveloperSettingsActivity activity = Robolectric.buildActivity(DeveloperSettingsActivity.class).setup().get();
        assertEquals("dev_prefs", activity.getPreferenceScreen().getKey());
    }
}
