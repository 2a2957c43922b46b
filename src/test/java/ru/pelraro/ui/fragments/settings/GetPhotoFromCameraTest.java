/*
 * Checks the intent that GetPhotoFromCamera starts for a fragment hosted in a bare activity. It
 * must be a camera capture whose output URI carries MailFileProvider's authority, names the same
 * file as the path handed to the listener, and grants the camera write access to it.
 */
package ru.pelraro.ui.fragments.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;

import ru.pelraro.logic.share.MailFileProvider;

@RunWith(RobolectricTestRunner.class)
public class GetPhotoFromCameraTest {

    @Test
    public void cameraWritesToTheFileTheListenerWasGivenThroughTheProvider() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Fragment owner = new Fragment();
        // commitNow attaches the fragment at once, so getPhoto can start an activity through the
        // fragment's host straight away.
        activity.getSupportFragmentManager().beginTransaction().add(owner, "owner").commitNow();
        // A one-element array lets the lambda store the path it receives; the listener is expected
        // to have filled it before the assertions read it.
        final String[] path = new String[1];

        new GetPhotoFromCamera(false).getPhoto(owner, p -> path[0] = p);

        ShadowActivity.IntentForResult started = Shadows.shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, started.intent.getAction());
        Uri output = started.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals(MailFileProvider.AUTHORITY, output.getAuthority());
        // Only the file name is compared. It is taken from the last slash of the local path, so a
        // path ending in /x.jpg gives /x.jpg, and the URI's path must end with that.
        assertTrue(output.getPath().endsWith(path[0].substring(path[0].lastIndexOf('/'))));
        // The write grant flag is tested by masking, because other flags may be set on the same
        // intent.
        assertTrue((started.intent.getFlags() & Intent.FLAG_GRANT_WRITE_URI_PERMISSION) != 0);
    }
}
