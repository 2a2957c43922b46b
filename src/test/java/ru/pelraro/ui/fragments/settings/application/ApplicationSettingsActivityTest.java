package ru.pelraro.ui.fragments.settings.application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import org.junit.Before;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import ru.pelraro.host.ShadowStandInServerApplication;
import ru.pelraro.addressbook.backup.ContactExportPrefs;
import ru.pelraro.auth.SignedInAccount;
import ru.pelraro.config.AnsweringConfiguration;
import ru.pelraro.config.Configuration;

/**
 * The application settings screen as the options menu opens it (LeelooOptionsView builds a plain
 * intent for it) for a signed-in account: each row shows its stored value and changes it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowStandInServerApplication.class)
public class ApplicationSettingsActivityTest {

    @After
    public void tearDown() {
        ShadowStandInServerApplication.stopServer();
    }

    private ActivityController<ApplicationSettingsActivity> controller;
    private ApplicationSettingsActivity activity;
    private SharedPreferences preferences;

    @Before
    public void setUp() throws Exception {
        // The sign-in comes before the activity is built, so the screen is created for a signed-in
        // account.
        SignedInAccount.signIn(RuntimeEnvironment.getApplication(), "alice@example.org", "alice-pass");
        preferences = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ApplicationSettingsActivity.class);
        // setup() takes the activity through create, start, resume and visible in one call.
        controller = Robolectric.buildActivity(ApplicationSettingsActivity.class, intent).setup();
        activity = controller.get();
        // Runs any work posted to the main thread, so rows filled in by posted tasks exist before
        // the tests look them up.
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void choiceRowShowsItsValueAndAPickedEntryIsStoredAndShown() {
        View row = rowTitled("Download attachments");
        // Child 1 of a choice row holds the shown value; before any change it reads "Over Wi-Fi
        // only".
        assertEquals("Over Wi-Fi only", ((TextView) ((ViewGroup) row).getChildAt(1)).getText().toString());

        row.performClick();
        ShadowLooper.idleMainLooper();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Position 1 is the second entry in the dialog's list; picking it stores "ALWAYS" and the
        // row then shows "Always".
        dialog.getListView().performItemClick(null, 1, 1);
        ShadowLooper.idleMainLooper();

        assertEquals("ALWAYS", preferences.getString("prefs_key_prefetch_attach", null));
        // The row is looked up again by title, so the assertion reads the text shown after the
        // change.
        assertEquals("Always", ((TextView) ((ViewGroup) rowTitled("Download attachments")).getChildAt(1)).getText().toString());
    }

    @Test
    public void rotationRowShowsItsDefaultAndTurnedOffKeepsTheNextScreenPortrait() {
        View row = rowTitled("Screen rotation");
        CheckBox box = findCheckBox(row);
        assertTrue(box.isChecked());

        row.performClick();
        ShadowLooper.idleMainLooper();

        assertFalse(box.isChecked());
        assertFalse(preferences.getBoolean("screen_rotation", true));
        // A second activity is built after the change; it requests portrait, which shows the
        // stored rotation value is read when a screen is created.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT,
                Robolectric.buildActivity(ApplicationSettingsActivity.class).setup().get().getRequestedOrientation());
    }

    @Test
    public void contactExportRowShowsTheBackupOffAsItIsStoredAndATapTurnsItOn() {
        // The contacts permission is granted before the screen is built, so the backup row runs
        // with it already held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        // The settings offer the backup when the configuration has the export on and its menu item;
        // with such a configuration (not forced) the start writes no value (the loaded one, export
        // off, wrote "off").
        preferences.edit().remove("key_pref_contact_export").commit();
        // The registered configuration answers getContactsExportConfig with the export config
        // built here and answers every other method with LOADED.
        AnsweringConfiguration.register(RuntimeEnvironment.getApplication(), method -> method.getName().equals("getContactsExportConfig")
                ? new Configuration.ContactsExportConfig(true, 24, false, true) : AnsweringConfiguration.LOADED);
        // A new activity is built so that it reads the configuration registered just above; the
        // one from setUp was created before it.
        activity = Robolectric.buildActivity(ApplicationSettingsActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ApplicationSettingsActivity.class)).setup().get();
        ShadowLooper.idleMainLooper();
        ContactExportPrefs stored = new ContactExportPrefs(RuntimeEnvironment.getApplication());
        View row = rowTitled("Back up contacts");
        CheckBox box = findCheckBox(row);
        // Both the stored value and the checkbox are off before the tap; the tap must turn both
        // on.
        assertFalse(stored.isEnabled());
        assertFalse(box.isChecked());

        row.performClick();
        ShadowLooper.idleMainLooper();

        assertTrue(box.isChecked());
        assertTrue(stored.isEnabled());
    }

    @Test
    public void recreatedScreenShowsEachRowOnce() {
        // The row count is taken before recreation; if recreation added the rows a second time,
        // the count would no longer match.
        int rows = ((ViewGroup) activity.findViewById(com.my.mail.R.id.container)).getChildCount();

        activity = controller.recreate().get();
        ShadowLooper.idleMainLooper();

        assertEquals(rows, ((ViewGroup) activity.findViewById(com.my.mail.R.id.container)).getChildCount());
        assertEquals("Over Wi-Fi only", ((TextView) ((ViewGroup) rowTitled("Download attachments")).getChildAt(1)).getText().toString());
    }

    /** The row (a direct child of the settings list) that holds a text view with this title. */
    private View rowTitled(String title) {
        return rowTitled(activity, title);
    }

    /** The settings screen's row of that title. */
    public static View rowTitled(ApplicationSettingsActivity activity, String title) {
        // Only direct children of the container are candidates, and holdsText searches each
        // child's whole subtree. The first match is returned; if nothing matches, an
        // AssertionError names the missing title.
        ViewGroup list = activity.findViewById(com.my.mail.R.id.container);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (holdsText(list.getChildAt(i), title)) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("No row titled " + title);
    }

    private static boolean holdsText(View view, String text) {
        // contentEquals compares against any CharSequence, so styled or spanned text still matches
        // the plain title.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (holdsText(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    private static CheckBox findCheckBox(View view) {
        // The checkbox is found by id anywhere under the row; assertNotNull makes the test fail
        // here if the row has none.
        CheckBox box = view.findViewById(com.my.mail.R.id.checkbox);
        assertNotNull(box);
        return box;
    }
}
