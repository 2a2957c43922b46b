/*
 * Covers CalendarTab lookup by JS name and the tabs' flags and titles. It then drives
 * CalendarActivity against a local server: the activity is opened from the drawer's Tasks and
 * switched to the calendar route, and the toolbar's date and settings icons are checked for the
 * JavaScript router calls they load into the page. Robolectric's WebView runs no page, and its
 * shadow only records the last loaded URL. So the helper fires onPageFinished and the bridge's
 * route change itself.
 */
package ru.pelraro.ui.calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.view.View;
import android.webkit.WebView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.my.mail.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import ru.pelraro.config.AppliedConfigurationTest;
import ru.pelraro.host.ShadowStandInServerApplication;
import ru.pelraro.ui.SlideStackActivityTest;
import ru.pelraro.ui.writemail.Screens;

@RunWith(RobolectricTestRunner.class)
public class CalendarTabTest {

    @Test
    public void tabsAreFoundByExactJsName() {
        // Lookup matches the exact JS name: a different case, or a name no fixed tab holds, gives
        // null.
        assertSame(CalendarTab.DayTab.INSTANCE, CalendarTab.Companion.findByJsName("day"));
        assertSame(CalendarTab.NewTaskTab.INSTANCE, CalendarTab.Companion.findByJsName("newTask"));
        assertNull(CalendarTab.Companion.findByJsName("Day"));
        assertNull(CalendarTab.Companion.findByJsName("custom"));
    }

    @Test
    public void tasksTabIsOnlySecondaryAndTitlesComeFromResources() {
        CalendarTab tasks = CalendarTab.Companion.findByJsName("tasks");
        // The tasks tab is secondary only, and its title is read from a string resource through
        // the context passed in.
        assertFalse(tasks.isPrimary());
        assertTrue(tasks.isSecondary());
        Context context = RuntimeEnvironment.getApplication();
        assertEquals(context.getString(R.string.task_center), tasks.getTitle().invoke(context));
    }

    @After
    public void tearDown() {
        // The server is stopped after each test, including those that never started one.
        ShadowStandInServerApplication.stopServer();
    }

    /**
     * Opened from the account drawer's Tasks and switched to the bottom bar's Calendar, the
     * calendar's toolbar shows its date icon; a tap opens the day picker, and the picked day goes
     * to the page.
     */
    @Test
    @Config(shadows = ShadowStandInServerApplication.class)
    public void dateIconOpensTheDayPickerAndThePageGoesToTheDay() throws Exception {
        CalendarActivity calendar = calendarShowingItsCalendar();
        WebView page = calendar.findViewById(R.id.authorized_web_view);
        View toolbar = calendar.findViewById(R.id.toolbar);
        // The date icon appears only after the calendar route has been handled, so it is polled
        // for rather than read at once.
        SlideStackActivityTest.idleUntil(() -> toolbar.findViewById(R.id.toolbar_calendar_icon) != null
                && toolbar.findViewById(R.id.toolbar_calendar_icon).isShown());

        toolbar.findViewById(R.id.toolbar_calendar_icon).performClick();
        // The day picker is a dialog fragment added under this tag, and its AlertDialog is taken
        // from the fragment once that fragment exists.
        SlideStackActivityTest.idleUntil(() -> calendar.getSupportFragmentManager().findFragmentByTag("CALENDAR_SELECT_DATE_DLG") != null);
        AlertDialog picker = (AlertDialog) ((DialogFragment) calendar.getSupportFragmentManager()
                .findFragmentByTag("CALENDAR_SELECT_DATE_DLG")).getDialog();
        assertTrue(picker.isShowing());
        picker.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Confirming without changing the picker sends its default day. Only the prefix of the
        // loaded javascript: URL is checked, because the arguments depend on that default.
        SlideStackActivityTest.idleUntil(() -> shadowOf(page).getLastLoadedUrl().startsWith("javascript:window.ExternalRouter.OpenDayView("));
    }

    /** Opened from the account drawer's Tasks and switched to the bottom bar's Calendar. */
    private static CalendarActivity calendarShowingItsCalendar() throws Exception {
        Application application = RuntimeEnvironment.getApplication();
        // The Tasks entry is opened on the main screen once the configuration is applied, and the
        // started CalendarActivity is returned.
        CalendarActivity calendar = AppliedConfigurationTest.openFromOptions(
                AppliedConfigurationTest.mainScreenWithTheConfigurationApplied(application), "Tasks", CalendarActivity.class);
        WebView page = calendar.findViewById(R.id.authorized_web_view);
        // The page finishes loading; after the Calendar tap it answers with the calendar's route.
        shadowOf(page).getWebViewClient().onPageFinished(page, shadowOf(page).getLastLoadedUrl());
        // The Calendar label is found by its text, and the clickable view above it is tapped. Then
        // the bridge's route change is called directly with the calendar route and both flags set.
        Screens.clickableAbove(Screens.find(calendar.findViewById(R.id.web_view_root_container), "Calendar")).performClick();
        ((CalendarJsBridge) shadowOf(page).getJavascriptInterface(CalendarJsBridge.JS_CLASS_NAME)).onRouteChange("calendar", "Calendar", true, true);
        return calendar;
    }

    /** The calendar toolbar's settings icon opens the page's settings. */
    @Test
    @Config(shadows = ShadowStandInServerApplication.class)
    public void settingsIconOpensThePagesSettings() throws Exception {
        CalendarActivity calendar = calendarShowingItsCalendar();
        WebView page = calendar.findViewById(R.id.authorized_web_view);
        View toolbar = calendar.findViewById(R.id.toolbar);
        SlideStackActivityTest.idleUntil(() -> toolbar.findViewById(R.id.toolbar_open_settings) != null
                && toolbar.findViewById(R.id.toolbar_open_settings).isShown());

        toolbar.findViewById(R.id.toolbar_open_settings).performClick();
        // The settings icon must load exactly the router's settings call, and the whole URL is
        // compared.
        SlideStackActivityTest.idleUntil(() -> "javascript:window.ExternalRouter.OpenSettingsView()".equals(shadowOf(page).getLastLoadedUrl()));
    }
}
