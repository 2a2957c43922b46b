/*
 * Shows the error dialog over a test activity and checks its contract with the host. It cannot be
 * cancelled, the positive button calls the host's onContinue, the negative button finishes the
 * host, and a host without the callback is refused with an IllegalStateException.
 */
package ru.pelraro.ui;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.os.Looper;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.my.mail.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ErrorDialogFragmentTest {

    public static class Host extends AppCompatActivity implements ErrorDialogFragment.ErrorDialogCallback {
        boolean continued;

        @Override
        public void onContinue() {
            continued = true;
        }
    }

    private AlertDialog show(AppCompatActivity activity) {
        // The appcompat AlertDialog needs an AppCompat theme, so setting one here keeps a theme
        // error from being the exception the refused-host test expects.
        activity.setTheme(R.style.Theme_AppCompat_Light);
        ErrorDialogFragment fragment = new ErrorDialogFragment();
        fragment.show(activity.getSupportFragmentManager(), "tag_no_accounts_dialog");
        // show commits the fragment transaction asynchronously, so the main looper is idled before
        // the dialog exists.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(fragment.isCancelable());
        return (AlertDialog) fragment.getDialog();
    }

    private void click(Host host, int button) {
        show(host).getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void continueReachesHostAndCancelFinishesIt() {
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        click(host, DialogInterface.BUTTON_POSITIVE);
        assertTrue(host.continued);
        assertFalse(host.isFinishing());

        // A new host for the negative button keeps the first host's continued flag out of this
        // check.
        Host other = Robolectric.buildActivity(Host.class).setup().get();
        click(other, DialogInterface.BUTTON_NEGATIVE);
        assertFalse(other.continued);
        assertTrue(other.isFinishing());
    }

    @Test(expected = IllegalStateException.class)
    public void hostWithoutCallbackIsRefused() {
        show(Robolectric.buildActivity(AppCompatActivity.class).setup().get());
    }
}
