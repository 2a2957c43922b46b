/*
 * Checks that LeelooStatusBarStyle and SlideStackStatusBarStyle each return their marshmallow
 * colour resource. The colours are resolved with ContextCompat against an activity that is only
 * built, not set up.
 */
package ru.pelraro.ui.fragments.view.statusbar;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import androidx.core.content.ContextCompat;

import com.my.mail.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StatusBarStyleTest {

    @Test
    public void marshmallowAndLaterUseTheirOwnColours() {
        Activity activity = Robolectric.buildActivity(Activity.class).get();
        // The expected value comes from the colour resource itself, so the style must resolve to
        // it exactly.
        assertEquals(ContextCompat.getColor(activity, R.color.leeloo_status_bar_marshmallow),
                LeelooStatusBarStyle.INSTANCE.getColor(activity));
        assertEquals(ContextCompat.getColor(activity, R.color.slide_stack_leeloo_status_bar_marshmallow),
                SlideStackStatusBarStyle.INSTANCE.getColor(activity));
    }
}
