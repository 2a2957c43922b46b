/*
 * Checks AttachScaleDialog against real PNG files. The builder receives a map of size limits and
 * the attachments, the dialog lists the sizes it offers, and the user's pick comes back to a
 * target fragment as the extra_scaled_attachments list. Native graphics mode makes Bitmap encode
 * and decode real pixels, so the scaled file's dimensions can be read back with
 * inJustDecodeBounds. The static scaled call is also checked with two images that share a file
 * name but sit in different folders.
 */
package ru.pelraro.ui.dialogs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.my.mail.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import ru.pelraro.logic.cmd.CalcImageAttachSizes;
import ru.pelraro.logic.content.MailAttacheEntry;
import ru.pelraro.logic.content.MailAttacheEntryLocalFile;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AttachScaleDialogTest {

    @Test
    public void pickedSizeShrinksTheImagesAndKeepsOtherFiles() throws Exception {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        activity.setTheme(R.style.Theme_AppCompat_Light);
        File png = new File(activity.getCacheDir(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            // An image of 1600 by 800 has a 2:1 ratio, so a 640-pixel-wide result should be 640 by
            // 320.
            Bitmap.createBitmap(1600, 800, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        MailAttacheEntry image = new MailAttacheEntryLocalFile(png.length(), "photo.png", png.getPath(), null, "image/png");
        // The text entry points at a path that does not exist. The test expects the very same
        // object back at index 1 of the result.
        MailAttacheEntry text = new MailAttacheEntryLocalFile(10, "notes.txt", "/nowhere/notes.txt", null, "text/plain");
        DialogsTest.Target target = new DialogsTest.Target();
        activity.getSupportFragmentManager().beginTransaction().add(target, "target").commitNow();

        // The limits are 100, 200 and 30000000 bytes for small, medium and large.
        BaseDialogFragment dialog = new AttachScaleDialog.Builder(data(100, 200, 30000000L, image, text), false)
                .create(R.string.scale_attach_dialog_title);
        // Without a target fragment the result would not reach Target.onActivityResult, which is
        // what the assertions read.
        dialog.setTargetFragment(target, 1);
        dialog.show(activity.getSupportFragmentManager(), "compress_dialog");
        ShadowLooper.idleMainLooper();
        ListView list = ((AlertDialog) dialog.getDialog()).getListView();
        // the large size is past what a letter carries: small, medium and the original are offered
        assertEquals(3, list.getAdapter().getCount());
        // Position 0 is the small size. performItemClick needs a real row view, so one is built
        // from the adapter.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);

        @SuppressWarnings("unchecked")
        List<MailAttacheEntry> scaled = (List<MailAttacheEntry>) target.result.getSerializableExtra("extra_scaled_attachments");
        assertEquals(2, scaled.size());
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        try (InputStream in = new BufferedInputStream(new FileInputStream(scaled.get(0).getFilePath()))) {
            BitmapFactory.decodeStream(in, null, bounds);
        }
        // Scaling 1600 by 800 to a width of 640 is a factor of 2.5, and 800 / 2.5 = 320, so the
        // aspect ratio is kept.
        assertEquals(640, bounds.outWidth);
        assertEquals(320, bounds.outHeight);
        // The scaled copy keeps the attachment's display name.
        assertEquals("photo.png", scaled.get(0).getFullName());
        assertSame(text, scaled.get(1));
    }

    @Test
    public void withoutLargeAttachmentsOnlySizesTheLetterCarriesAreOffered() {
        MailAttacheEntry big = new MailAttacheEntryLocalFile(40000000L, "big.jpg", "/nowhere/big.jpg", null, "image/jpeg");
        // All three limits equal 30000000 bytes and the image is 40000000 bytes, so it fits none
        // of them. With the second argument false canScale reports false, and with it true
        // canScale reports true.
        assertFalse(new AttachScaleDialog.Builder(data(30000000L, 30000000L, 30000000L, big), false).canScale());
        assertTrue(new AttachScaleDialog.Builder(data(30000000L, 30000000L, 30000000L, big), true).canScale());
    }

    @Test
    public void sameNamedImagesKeepTheirOwnScaledCopies() throws Exception {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        MailAttacheEntry wide = image(new File(activity.getCacheDir(), "a"), 1600, 800);
        MailAttacheEntry tall = image(new File(activity.getCacheDir(), "b"), 800, 1600);

        MailAttacheEntry first = AttachScaleDialog.scaled(activity, wide, 640, "small");
        // Both files are named photo.png. If this copy overwrote the first, the first path would
        // decode as 320 by 640, which is the tall image scaled to width 640.
        AttachScaleDialog.scaled(activity, tall, 640, "small");
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(first.getFilePath(), bounds);
        assertEquals(640, bounds.outWidth);
        assertEquals(320, bounds.outHeight);
    }

    /**
     * Writes a width-by-height PNG named photo.png into dir and wraps it as a local-file
     * attachment whose size is the file's byte length.
     */
    private static MailAttacheEntry image(File dir, int width, int height) throws Exception {
        dir.mkdirs();
        File png = new File(dir, "photo.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return new MailAttacheEntryLocalFile(png.length(), "photo.png", png.getPath(), null, "image/png");
    }

    /**
     * LinkedHashMap keeps the keys in the order small, medium, large whenever the map is iterated.
     */
    private static CalcImageAttachSizes.AttachScalesData data(long small, long medium, long large, MailAttacheEntry... entries) {
        Map<String, Long> sizes = new LinkedHashMap<>();
        sizes.put("small", small);
        sizes.put("medium", medium);
        sizes.put("large", large);
        return new CalcImageAttachSizes.AttachScalesData(sizes, Arrays.asList(entries));
    }
}
