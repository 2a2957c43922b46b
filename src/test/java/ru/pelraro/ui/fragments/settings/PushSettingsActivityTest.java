/*
 * Signs an account in before each test and stops the server after each one. The test gets from the
 * application settings to PushSettingsActivity by building the activity from the intent that a
 * click on the Notifications row starts. It then clicks the first row of the push list and checks
 * that the default shared preference push goes from true to false. Last, a push map is handed
 * straight to the application's push transport, and once the main looper has run, the notification
 * manager's shadow must hold no notification.
 */
package ru.pelraro.ui.fragments.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.ListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.HashMap;
import java.util.Map;

import ru.pelraro.MailApplication;
import ru.pelraro.auth.SignedInAccount;
import ru.pelraro.host.ShadowStandInServerApplication;
import ru.pelraro.ui.fragments.settings.application.ApplicationSettingsActivity;
import ru.pelraro.ui.writemail.Screens;

/**
 * The notifications switch as the application settings' Notifications row opens it: switched off,
 * a push message that arrives shows no notification.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowStandInServerApplication.class)
public class PushSettingsActivityTest {

    private static final String LOGIN = "alice@example.org";

    private MailApplication application;

    @Before
    public void setUp() throws Exception {
        application = (MailApplication) RuntimeEnvironment.getApplication();
        SignedInAccount.signIn(application, LOGIN, "alice-pass");
    }

    @After
    public void tearDown() {
        // The server is stopped after every test, whatever the test's result.
        ShadowStandInServerApplication.stopServer();
    }

    @Test
    public void notificationsSwitchedOffShowNoPush() {
        ApplicationSettingsActivity settings = Robolectric.buildActivity(ApplicationSettingsActivity.class,
                new Intent(application, ApplicationSettingsActivity.class)).setup().get();
        // Posted work has to run before the decor view is searched for the Notifications text.
        shadowOf(Looper.getMainLooper()).idle();
        Screens.clickableAbove(Screens.find(settings.getWindow().getDecorView(), "Notifications")).performClick();
        Intent started = shadowOf(settings).getNextStartedActivity();
        PushSettingsActivity notifications = Robolectric.buildActivity(PushSettingsActivity.class, started).setup().get();
        ListView list = notifications.getListView();
        // populateItems makes the ListView create its row views, without which getChildAt(0) would
        // have nothing to click.
        shadowOf(list).populateItems();
        // The default is true, so this check passes both when push is unset and when it is stored
        // as true; the later false can only come from a stored value.
        assertTrue(PreferenceManager.getDefaultSharedPreferences(application).getBoolean("push", true));

        // Position 0 is the push switch row, and clicking it is what changes the stored value.
        list.performItemClick(list.getChildAt(0), 0, list.getItemIdAtPosition(0));
        assertFalse(PreferenceManager.getDefaultSharedPreferences(application).getBoolean("push", true));

        Map<String, String> push = new HashMap<>();
        push.put("type", "new_mail");
        // The message names the same login that setUp signed in, so it belongs to an account the
        // app knows.
        push.put("account", LOGIN);
        push.put("title", "Bob Brown");
        push.put("text", "Lunch on Friday?");
        application.getPushTransport().onMessageReceived(push);
        // Idling again lets anything the transport posted to the main thread run before the
        // notifications are counted.
        shadowOf(Looper.getMainLooper()).idle();

        NotificationManager manager = (NotificationManager) application.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(0, shadowOf(manager).getAllNotifications().size());
    }
}
