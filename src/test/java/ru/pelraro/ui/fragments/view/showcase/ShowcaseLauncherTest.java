/*
 * Checks that ShowcaseLauncher shows the FIRST_RUN showcase only once per activity. After the
 * first dialog is dismissed, a second call must create no new dialog, so the latest dialog is
 * still the first one.
 */
package ru.pelraro.ui.fragments.view.showcase;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.app.Dialog;

import com.my.mail.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ShowcaseLauncherTest {

    @Test
    public void firstRunShowcaseShowsOnce() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The AppCompat theme is applied to the set-up activity before any showcase dialog is
        // built.
        activity.setTheme(R.style.Theme_AppCompat_Light_NoActionBar);

        ShowcaseLauncher.show(activity, ShowcaseType.FIRST_RUN);
        Dialog first = ShadowDialog.getLatestDialog();
        assertNotNull(first);
        first.dismiss();
        ShowcaseLauncher.show(activity, ShowcaseType.FIRST_RUN);

        assertSame(first, ShadowDialog.getLatestDialog());
    }
}
