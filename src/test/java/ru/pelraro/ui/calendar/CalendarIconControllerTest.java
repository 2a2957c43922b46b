/*
 * Checks that CalendarIconController.showDate replaces the icon of the toolbar's calendar menu
 * item with a bitmap it draws.
 */
package ru.pelraro.ui.calendar;

import static org.junit.Assert.assertTrue;

import android.graphics.drawable.BitmapDrawable;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;

import com.my.mail.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import ru.pelraro.ui.CustomToolbar;

@RunWith(RobolectricTestRunner.class)
public class CalendarIconControllerTest {

    @Test
    public void showDateDrawsTheDayIntoTheMenuIcon() {
        ActivityController<AppCompatActivity> controller = Robolectric.buildActivity(AppCompatActivity.class);
        // The theme only takes effect if it is set before setup creates the activity.
        controller.get().setTheme(R.style.Theme_AppCompat_Light_NoActionBar);
        AppCompatActivity activity = controller.setup().get();
        CustomToolbar toolbar = new CustomToolbar(activity);
        MenuItem item = toolbar.getMenu().add(0, R.id.toolbar_calendar_icon, 0, "c");
        // With show-always, the item is placed in the toolbar itself rather than in the overflow
        // menu.
        item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        activity.setContentView(toolbar, new ViewGroup.LayoutParams(400, 100));
        // Measuring and laying out at 400 by 100 and then idling gives the item a laid-out place
        // in the toolbar before showDate draws into it.
        toolbar.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        toolbar.layout(0, 0, 400, 100);
        ShadowLooper.idleMainLooper();

        // Zero is the epoch start. Only the icon's type is checked, not which day it shows.
        new CalendarIconController(activity, toolbar).showDate(0L);
        assertTrue(item.getIcon() instanceof BitmapDrawable);
    }
}
