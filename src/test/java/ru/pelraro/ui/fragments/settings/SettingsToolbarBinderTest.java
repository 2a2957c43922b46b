/*
 * Puts a CustomToolbar with the toolbar id inside a plain FrameLayout and hands the root, not the
 * toolbar, to SettingsToolbarBinder. The binder is expected to find the toolbar by its id, set the
 * title from the string resource and a navigation icon, and make a click on the up button finish
 * the activity.
 */
package ru.pelraro.ui.fragments.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.widget.FrameLayout;
import android.widget.ImageButton;

import androidx.fragment.app.FragmentActivity;

import com.my.mail.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import ru.pelraro.ui.CustomToolbar;

@RunWith(RobolectricTestRunner.class)
public class SettingsToolbarBinderTest {

    @Test
    public void toolbarGetsTitleIconAndFinishesTheScreenOnUp() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        FrameLayout root = new FrameLayout(activity);
        CustomToolbar toolbar = new CustomToolbar(activity);
        // The binder gets only the root, so the toolbar must carry this id to be found.
        toolbar.setId(R.id.toolbar);
        root.addView(toolbar);

        SettingsToolbarBinder.INSTANCE.setupToolbar(activity, root, R.string.sidebar_option_information);

        assertEquals("Information", toolbar.getTitle().toString());
        assertNotNull(toolbar.getNavigationIcon());
        // The navigation button is a child view with no direct handle, so every ImageButton child
        // of the toolbar is clicked.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                toolbar.getChildAt(i).performClick();
            }
        }
        assertTrue(activity.isFinishing());
    }
}
