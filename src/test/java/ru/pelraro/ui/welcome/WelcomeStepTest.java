/*
 * Checks that WelcomeStep, set up on a plain AppCompatActivity, inflates a layout holding
 * R.id.toolbar. It must also give that toolbar a transparent background, install it as the support
 * action bar, and color its title with text_inverse.
 */
package ru.pelraro.ui.welcome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.graphics.drawable.ColorDrawable;

import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.my.mail.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class WelcomeStepTest {

    @Test
    public void stepSetsLayoutAndTransparentToolbarAsActionBar() {
        ActivityController<AppCompatActivity> controller = Robolectric.buildActivity(AppCompatActivity.class);
        // The theme must have no window action bar, because AppCompat refuses to install a toolbar
        // as the support action bar when the window already provides one.
        controller.get().setTheme(R.style.Theme_AppCompat_Light_NoActionBar);
        AppCompatActivity activity = controller.setup().get();

        WelcomeStep.create(activity).setup();

        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        // A ColorDrawable color of 0 is fully transparent.
        assertEquals(0, ((ColorDrawable) toolbar.getBackground()).getColor());
        assertSame(toolbar, findActionBarToolbar(activity));
        toolbar.setTitle("x");
        // The toolbar creates its title view when a title is first set, and the test takes it as
        // the toolbar's last child.
        int titleColor = ((TextView) toolbar.getChildAt(toolbar.getChildCount() - 1)).getCurrentTextColor();
        assertEquals(ContextCompat.getColor(activity, R.color.text_inverse), titleColor);
    }

    /**
     * Sets a title through the support action bar and reads it back from the toolbar. The title
     * only shows up there if that toolbar is the action bar; otherwise the helper returns null.
     */
    private static Toolbar findActionBarToolbar(AppCompatActivity activity) {
        activity.getSupportActionBar().setTitle("y");
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        return "y".contentEquals(toolbar.getTitle()) ? toolbar : null;
    }
}
