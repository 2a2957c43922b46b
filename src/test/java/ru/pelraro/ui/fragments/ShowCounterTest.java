/*
 * Checks that LegacyShowCounter decides from the launch count stored in the default shared
 * preferences under "app_launch_count".
 */
package ru.pelraro.ui.fragments;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.preference.PreferenceManager;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ShowCounterTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * commit writes at once, so a counter built right after this sees the new count.
     */
    private void launches(int count) {
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putInt("app_launch_count", count).commit();
    }

    @Test
    public void showsOnlyAfterEnoughLaunches() {
        launches(2);
        // With a threshold of 3, two launches are too few and three are enough; a threshold of -1
        // never allows showing, even after three launches.
        assertFalse(new ShowCounter.LegacyShowCounter(context, "plate", "id", 3, 1).shouldShow());
        launches(3);
        assertTrue(new ShowCounter.LegacyShowCounter(context, "plate", "id", 3, 1).shouldShow());
        assertFalse(new ShowCounter.LegacyShowCounter(context, "plate", "id", -1, 1).shouldShow());
    }
}
