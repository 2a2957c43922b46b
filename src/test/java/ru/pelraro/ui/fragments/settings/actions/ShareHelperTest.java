/*
 * Registers an EventLogger that keeps only the ids of logged events, then opens the share screen
 * the way ShareHelper does. The helper, called from a bare activity, must start
 * RegShareEmailActivity, and the started intent is built into that activity. The SMS test types a
 * number, gives the package manager a handler for the smsto URI, and checks the data and the
 * sms_body template of the sending intent. The email test checks that the mailto intent resolves
 * to the app's SharingActivity and that the share screen finishes.
 */
package ru.pelraro.ui.fragments.settings.actions;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.widget.Button;
import android.widget.EditText;

import com.my.mail.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ru.pelraro.analytics.EventLogger;
import ru.pelraro.ui.registration.RegShareEmailActivity;
import ru.pelraro.ui.writemail.SharingActivity;
import ru.pelraro.util.analytics.logger.EventLoggerObserver;

@RunWith(RobolectricTestRunner.class)
public class ShareHelperTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Ids of logEvent calls in the order they arrive, filled by the logger registered in setUp;
     * the logger's other calls record nothing.
     */
    private final List<String> events = new ArrayList<>();

    @Before
    public void setUp() {
        // Events the app logs through EventLoggerObserver reach this logger, which is how the SMS
        // test counts the chooser-shown event.
        EventLoggerObserver.observe(app, new EventLogger() {
            public void startSession(android.content.Context context) {}
            public void endSession(android.content.Context context) {}
            public void logRadarEvent(String id, Map<String, String> p) {}
            public void logEvent(String id, Map<String, String> p) {
                events.add(id);
            }
        });
    }

    private Activity openShareScreen(boolean sms) {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ShareHelper helper = new ShareHelper(host);
        if (sms) {
            helper.shareViaSms();
        } else {
            helper.shareViaEmail();
        }
        // Both share paths must start the same screen class; the activity returned is built from
        // that started intent.
        Intent started = shadowOf(host).getNextStartedActivity();
        assertEquals(RegShareEmailActivity.class.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(RegShareEmailActivity.class, started).setup().get();
    }

    private void handle(String scheme) {
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = "test.app";
        info.activityInfo.name = "Sender";
        // Gives the package manager an activity for a SENDTO intent with this URI, so the send
        // that follows has a target to resolve to.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_SENDTO, Uri.parse(scheme)), info);
    }

    @Test
    public void smsShareSendsTheTemplateToTheTypedNumber() {
        Activity screen = openShareScreen(true);
        assertEquals(app.getString(R.string.tell_friends), screen.getTitle().toString());
        // The started application logs its own events beside the screen's.
        assertEquals(1, Collections.frequency(events, "RegShareSmsChooser_shown"));
        Button send = screen.findViewById(R.id.reg_share_send);
        assertEquals(app.getString(R.string.setting_share_via_sms), send.getText().toString());

        ((EditText) screen.findViewById(R.id.reg_share_recipient)).setText("123");
        // The handler is registered for the number typed just above, in smsto form.
        handle("smsto:123");
        send.performClick();

        Intent sent = shadowOf(screen).getNextStartedActivity();
        assertEquals("smsto:123", sent.getDataString());
        // sms_body carries the template string from resources unchanged.
        assertEquals(app.getString(R.string.extra_sms_sharing_template), sent.getStringExtra("sms_body"));
    }

    @Test
    public void emailShareGoesToTheAppsOwnWriteScreen() {
        Activity screen = openShareScreen(false);
        ((EditText) screen.findViewById(R.id.reg_share_recipient)).setText("a@b.c");
        screen.findViewById(R.id.reg_share_send).performClick();

        Intent sent = shadowOf(screen).getNextStartedActivity();
        // The @ of the typed address is percent-encoded as %40 in the mailto data.
        assertEquals("mailto:a%40b.c", sent.getDataString());
        // resolveActivity asks which activity would take the intent, so the check holds whether or
        // not the screen named the class itself.
        assertEquals(SharingActivity.class.getName(), sent.resolveActivity(app.getPackageManager()).getClassName());
        // The share screen finishes once it has handed the letter on.
        assertEquals(true, screen.isFinishing());
    }
}
