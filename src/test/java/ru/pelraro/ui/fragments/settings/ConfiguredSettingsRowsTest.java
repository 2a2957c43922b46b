/*
 * Drives settings rows that exist only under the configuration served by the shadowed
 * application's server. Setup clears AppCompat's set of live activity delegates, then builds the
 * main screen with that configuration applied. Each test opens a settings screen from the main
 * screen's options, taps a row, and checks what the row stored and which activity it started.
 * Robolectric only records those activities, so tests build them from the recorded intents.
 * tearDown puts back the global night mode and stops the server.
 */
package ru.pelraro.ui.fragments.settings;

import static androidx.test.platform.app.InstrumentationRegistry.getInstrumentation;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.util.TypedValue;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.webkit.WebView;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDelegate;

import com.my.mail.R;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import ru.pelraro.MailApplication;
import ru.pelraro.addressbook.backup.ContactExportPrefs;
import ru.pelraro.callerident.CallerIdent;
import ru.pelraro.config.AppliedConfigurationTest;
import ru.pelraro.host.ShadowStandInServerApplication;
import ru.pelraro.ui.theme.ThemePickerActivity;
import ru.pelraro.ui.SlideStackActivity;
import ru.pelraro.ui.SlideStackActivityTest;
import ru.pelraro.ui.fragments.settings.appearance.AppearanceSettingsActivity;
import ru.pelraro.ui.fragments.settings.application.ApplicationSettingsActivity;
import ru.pelraro.ui.writemail.Screens;
import ru.pelraro.ui.writemail.Waiting;

/**
 * The settings rows that the served configuration turns on, each reached from the main screen's
 * options and changing its value.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowStandInServerApplication.class)
public class ConfiguredSettingsRowsTest {

    private final Application application = RuntimeEnvironment.getApplication();
    /**
     * Read when the test object is made, before any test changes it, so that tearDown can restore
     * the global night mode.
     */
    private final int nightMode = AppCompatDelegate.getDefaultNightMode();
    private SlideStackActivity main;

    @Before
    public void setUp() throws Exception {
        // The screens of earlier tests in this JVM stay registered with AppCompat (no test destroys
        // them), and a night mode change would recreate them too.
        Field delegates = AppCompatDelegate.class.getDeclaredField("sActivityDelegates");
        delegates.setAccessible(true);
        ((Collection<?>) delegates.get(null)).clear();
        main = AppliedConfigurationTest.mainScreenWithTheConfigurationApplied(application);
    }

    @After
    public void tearDown() {
        AppCompatDelegate.setDefaultNightMode(nightMode);
        ShadowStandInServerApplication.stopServer();
    }

    /**
     * Opens the named settings screen from the options and returns the view that clickableAbove
     * gives for the view showing the title, ready for performClick.
     */
    private <T extends Activity> View row(Class<T> screen, String options, String title) throws Exception {
        Activity settings = AppliedConfigurationTest.openFromOptions(main, options, screen);
        return Screens.clickableAbove(Screens.find(settings.getWindow().getDecorView(), title));
    }

    @Test
    public void soundRowOpensTheNotificationSoundWhichATapTurnsOffForTheNextPush() throws Exception {
        row(ApplicationSettingsActivity.class, "Application settings", "Sound").performClick();
        // The tap's intent is recorded on the application, so the sound screen is built from it by
        // hand.
        Intent started = shadowOf(application).getNextStartedActivity();
        SoundSettingsActivity sound = Robolectric.buildActivity(SoundSettingsActivity.class, started).setup().get();
        ListView list = sound.getListView();
        // populateItems lays out the list's rows so that getChildAt(0) returns a view to click.
        shadowOf(list).populateItems();

        // Clicking the first row must store false. The true default in getBoolean makes an
        // unwritten key fail the check.
        list.performItemClick(list.getChildAt(0), 0, list.getItemIdAtPosition(0));
        assertFalse(PreferenceManager.getDefaultSharedPreferences(application).getBoolean("prefs_key_notification_sound", true));

        // A new letter's push then shows without alerting (the system sounds no such notification).
        Map<String, String> push = new HashMap<>();
        push.put("type", "new_mail");
        push.put("account", "alice@example.org");
        push.put("title", "Bob Brown");
        push.put("text", "Lunch on Friday?");
        ((MailApplication) application).getPushTransport().onMessageReceived(push);
        NotificationManager manager = (NotificationManager) application.getSystemService(Context.NOTIFICATION_SERVICE);
        // Waits for exactly one notification, since it may be posted after onMessageReceived
        // returns.
        Waiting.until(() -> shadowOf(manager).getAllNotifications().size() == 1);
        assertEquals(Notification.GROUP_ALERT_SUMMARY, shadowOf(manager).getAllNotifications().get(0).getGroupAlertBehavior());
    }

    @Test
    public void contactBackupRowTurnsTheBackupOn() throws Exception {
        shadowOf(application).grantPermissions(Manifest.permission.READ_CONTACTS);
        View row = row(ApplicationSettingsActivity.class, "Application settings", "Back up contacts");

        row.performClick();
        // Idling runs the work the click posted. After that, both the row's checkbox and the
        // stored backup flag are read.
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(((CheckBox) row.findViewById(R.id.checkbox)).isChecked());
        assertTrue(new ContactExportPrefs(application).isEnabled());
    }

    @Test
    public void callerIdentificationRowTurnsItOn() throws Exception {
        shadowOf(application).grantPermissions(Manifest.permission.READ_CALL_LOG, Manifest.permission.READ_PHONE_STATE);
        View row = row(ApplicationSettingsActivity.class, "Application settings", "Caller identification");

        row.performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(((CheckBox) row.findViewById(R.id.checkbox)).isChecked());
        // This flag lives in CallerIdent's own preferences file under enabled, not in the default
        // preferences.
        assertTrue(application.getSharedPreferences(CallerIdent.PREFERENCES, 0).getBoolean("enabled", false));
    }

    @Test
    public void darkThemeRowSwitchesToTheDarkTheme() throws Exception {
        row(AppearanceSettingsActivity.class, "Appearance", "Dark theme").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The theme choice shows as the latest dialog, and item 1 is the choice that must set
        // MODE_NIGHT_YES.
        ListView choices = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();

        choices.performItemClick(choices, 1, 1);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());
        // Changing the mode also starts the main screen again, which is recorded on the
        // application.
        assertEquals(SlideStackActivity.class.getName(), shadowOf(application).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void themesRowOpensTheServedThemesPageAndItsPickShowsOnTheMainScreen() throws Exception {
        // The image view is taken once, before any pick, so both checks look at the same view.
        ImageView background = main.findViewById(R.id.themeMainImage);
        tapOnTheThemesPage("forest");
        // The colour is compared as a full ARGB int, so the alpha byte must match too.
        backgroundComesTo(background, 0xFF2E7D32);

        // The default's link brings back the plain background: the screens' own background colour.
        TypedValue plain = new TypedValue();
        // With resolveRefs set to true, data holds the colour value itself, and that value is what
        // the default link must lead back to.
        application.getTheme().resolveAttribute(android.R.attr.colorBackground, plain, true);
        tapOnTheThemesPage("default");
        backgroundComesTo(background, plain.data);
    }

    @Test
    public void personalDataProcessingRowOpensTheConsentWhichATapWithdraws() throws Exception {
        row(AppearanceSettingsActivity.class, "Appearance", "Personal data processing").performClick();
        PersonalDataProcessingPrefActivity page = Robolectric.buildActivity(PersonalDataProcessingPrefActivity.class,
                shadowOf(application).getNextStartedActivity()).setup().get();
        ListView list = page.getListView();
        shadowOf(list).populateItems();
        CheckBox consent = list.getChildAt(0).findViewById(android.R.id.checkbox);
        assertTrue(Screens.shows(page, "Allow processing of personal data") && consent.isChecked());

        list.performItemClick(list.getChildAt(0), 0, list.getItemIdAtPosition(0));
        shadowOf(list).populateItems();

        assertFalse(((CheckBox) list.getChildAt(0).findViewById(android.R.id.checkbox)).isChecked());
        assertFalse(PreferenceManager.getDefaultSharedPreferences(application).getBoolean("prefs_key_appearance_personal_data_processing", true));
    }

    /** Appearance → Themes; the link of the page the stand-in served that reads the name, followed as the web view does on a tap. */
    private void tapOnTheThemesPage(String name) throws Exception {
        row(AppearanceSettingsActivity.class, "Appearance", "Themes").performClick();
        ThemePickerActivity picker = Robolectric.buildActivity(ThemePickerActivity.class,
                shadowOf(application).getNextStartedActivity()).setup().get();
        WebView page = picker.findViewById(R.id.authorized_web_view);
        // Waits until the web view has recorded a loaded URL, since the picker loads it after
        // setup.
        AppliedConfigurationTest.idleUntil(() -> shadowOf(page).getLastLoadedUrl() != null);
        String html;
        // Robolectric's web view does not render pages, so the page is fetched again over HTTP to
        // read its links.
        try (InputStream in = new URL(shadowOf(page).getLastLoadedUrl()).openStream()) {
            html = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        // Matches an anchor whose text is exactly the name and takes its href from group 1.
        Matcher link = Pattern.compile("<a href=\"([^\"]+)\">" + name + "</a>").matcher(html);
        assertTrue(html, link.find());
        // Hands the link to the web view client as a tap would, after which the picker must be
        // finishing.
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, link.group(1));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(picker.isFinishing());
    }

    /** Back on the main screen, its background shows the colour. */
    private void backgroundComesTo(ImageView background, int colour) throws Exception {
        // Pausing and then resuming brings the main screen back to the front, as returning from
        // the picker does.
        getInstrumentation().callActivityOnPause(main);
        getInstrumentation().callActivityOnResume(main);
        // Each round idles the looper for one second of virtual time, so delayed work can run
        // before the drawable and its colour are checked.
        SlideStackActivityTest.idleUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            return background.getDrawable() instanceof ColorDrawable && ((ColorDrawable) background.getDrawable()).getColor() == colour;
        });
    }
}
