/*
 * Shows QrConfirmFragment inside a QrPopupDialog over a bare AppCompatActivity and checks its view
 * and its "yes" action. The Locator receives an avatar creator that returns null and an event
 * logger that records only logEvent names. After the main looper runs, the test checks the email
 * label, the button text and the hidden suffix. It then clicks the button and checks that the
 * activity gets RESULT_OK with the login, is finishing, and that three events were logged.
 */
package ru.pelraro.ui.auth.qr.confirm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.my.mail.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import ru.pelraro.analytics.EventLogger;
import ru.pelraro.imageloader.AvatarUrlCreator;
import ru.pelraro.ui.auth.qr.QrPopupDialog;
import ru.pelraro.utils.Locator;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class QrConfirmFragmentTest {

    @Test
    public void showsLoginAndYesReturnsItToCaller() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // The AppCompat theme is set before the dialog inflates the fragment's views.
        activity.setTheme(R.style.Theme_AppCompat_Light);
        // AvatarSetUp, which registers the real creator, is not in the build yet.
        Locator.from(activity).register(AvatarUrlCreator.class, (AvatarUrlCreator) (email, name, size) -> null);
        // Only logEvent names go in here; session and radar calls are ignored, so the count at the
        // end covers logEvent calls alone.
        List<String> events = new ArrayList<>();
        Locator.from(activity).register(EventLogger.class, new EventLogger() {
            @Override public void startSession(Context context) { }
            @Override public void endSession(Context context) { }
            @Override public void logEvent(String name, Map<String, String> parameters) { events.add(name); }
            @Override public void logRadarEvent(String name, Map<String, String> parameters) { }
        });
        Bundle extras = new Bundle();
        // The fragment reads the login to show from this key and returns it under the same key.
        extras.putString("account_login", "user@pelraro.ru");
        extras.putString("extra_page", "https://pelraro.ru/login");
        extras.putString("step", "confirm");
        QrConfirmFragment fragment = QrConfirmFragment.create(extras);
        QrPopupDialog.show(activity, fragment);
        // Runs the pending fragment transaction so that the view exists; requireView throws if it
        // does not.
        ShadowLooper.idleMainLooper();

        View view = fragment.requireView();
        assertEquals("user@pelraro.ru", ((TextView) view.findViewById(R.id.email)).getText().toString());
        assertEquals(activity.getString(R.string.yes), ((TextView) view.findViewById(R.id.next)).getText().toString());
        // With these extras the suffix view is hidden.
        assertEquals(View.GONE, view.findViewById(R.id.extra_suffix).getVisibility());

        view.findViewById(R.id.next).performClick();
        // Runs the work the click posted, so the result and finish are in place before they are
        // checked.
        ShadowLooper.idleMainLooper();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("user@pelraro.ru", shadowOf(activity).getResultIntent().getStringExtra("account_login"));
        assertTrue(activity.isFinishing());
        // Counts every logEvent call made while the fragment was shown and its button clicked.
        assertEquals(3, events.size());
    }
}
