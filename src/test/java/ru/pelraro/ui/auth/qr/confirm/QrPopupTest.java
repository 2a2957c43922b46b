/*
 * Checks under Robolectric that the expired-state fragment, shown through QrPopupDialog in a plain
 * AppCompat activity, shows its title and "got it" button and hides its image and cancel views. It
 * also checks that the close button leaves the activity's fragment manager with no fragments.
 */
package ru.pelraro.ui.auth.qr.confirm;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.my.mail.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import ru.pelraro.ui.auth.qr.QrPopupDialog;

@RunWith(RobolectricTestRunner.class)
public class QrPopupTest {

    @Test
    public void expiredPopupShowsTextAndHidesImageAndCancel() {
        ActivityController<AppCompatActivity> controller = Robolectric.buildActivity(AppCompatActivity.class);
        AppCompatActivity activity = controller.setup().get();
        activity.setTheme(R.style.Theme_AppCompat_Light);
        ExpiredFragment fragment = ExpiredFragment.Companion.newInstance();
        QrPopupDialog.show(activity, fragment);
        // The dialog's fragment transaction runs on the main looper, so the looper is idled first.
        // Until it runs, the fragment has no view and requireView would throw.
        ShadowLooper.idleMainLooper();

        View view = fragment.requireView();
        assertEquals(activity.getString(R.string.qr_expired_title), ((TextView) view.findViewById(R.id.title)).getText().toString());
        assertEquals(View.GONE, view.findViewById(R.id.image).getVisibility());
        assertEquals(View.GONE, view.findViewById(R.id.cancel).getVisibility());
        assertEquals(activity.getString(R.string.qr_dialog_got_it), ((TextView) view.findViewById(R.id.next)).getText().toString());

        view.findViewById(R.id.close_plate_btn).performClick();
        ShadowLooper.idleMainLooper();
        // The close click's removal is also queued on the looper, so it is idled again before the
        // count is read. A count of zero means nothing of the popup is still attached to the
        // activity.
        assertEquals(0, activity.getSupportFragmentManager().getFragments().size());
    }
}
