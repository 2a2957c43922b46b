/*
 * Checks that CropAvatarFragment crops a picture to a square when its button is clicked. It
 * receives the picture through the activity intent's extra_input_stream_wrapper. It writes the
 * result to a file and sets RESULT_OK with the file path in extra_file_path. The test writes a 300
 * by 200 PNG to the cache folder, clicks the layout's second child and decodes the returned file.
 */
package ru.pelraro.ui.fragments.mailbox;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.fragment.app.FragmentActivity;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import ru.pelraro.utils.resize.FileInputStreamWrapper;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CropAvatarFragmentTest {

    @Test
    public void doneHandsBackTheCentreSquare() throws Exception {
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "wide.png");
        try (OutputStream out = new FileOutputStream(picture)) {
            // In a 300 by 200 picture the shorter side, 200, sets the size of the square.
            Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Intent intent = new Intent().putExtra("extra_input_stream_wrapper", new FileInputStreamWrapper(picture.getPath()));
        // The intent belongs to the activity, and the fragment reads the extra from there.
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class, intent).setup().get();
        CropAvatarFragment fragment = new CropAvatarFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();

        // The button is found by its index, 1, within the root LinearLayout.
        LinearLayout layout = (LinearLayout) fragment.requireView();
        ((Button) layout.getChildAt(1)).performClick();

        ShadowActivity shadow = shadowOf(activity);
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        Bitmap cropped;
        // The result carries a file path, not the bitmap, so the crop is read back from disk.
        try (InputStream in = new FileInputStream(shadow.getResultIntent().getStringExtra("extra_file_path"))) {
            cropped = BitmapFactory.decodeStream(in);
        }
        // Both sides are 200, so the wider side was cut to match the shorter one.
        assertEquals(200, cropped.getWidth());
        assertEquals(200, cropped.getHeight());
    }
}
