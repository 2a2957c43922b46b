/*
 * Covers two parts of ImageLoaderImpl: the sample size it chooses for a target frame, and a full
 * load of a real PNG whose result comes back through the callback on the main thread. The loader
 * reads the picture from the ThumbnailInfo's source URI. It delivers a BitmapDrawable together
 * with that info and the target view.
 */
package ru.pelraro.filemanager.loader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ru.pelraro.filemanager.thumbnails.ThumbnailInfo;

@RunWith(RobolectricTestRunner.class)
public class ImageLoaderImplTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void samplesDownWhileTheFrameStaysCovered() {
        // Dividing 4000x3000 by 8 leaves 500x375; dividing by 16 would give 250x187, below both
        // 300 and 500.
        assertEquals(8, ImageLoaderImpl.getSampleSize(4000, 3000, 300, 500));
        // Halving 400x300 would give 200x150, below both 300 and 500, so the image is not reduced.
        assertEquals(1, ImageLoaderImpl.getSampleSize(400, 300, 300, 500));
    }

    @Test
    public void decodesAPictureAndHandsItOverOnTheMainThread() throws Exception {
        File file = folder.newFile("photo.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // A real 400x300 PNG is written so the decoder has actual image data.
            Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Only getSource carries data; rotation 0 and the null and zero values fill out the rest
        // of the interface.
        ThumbnailInfo photo = new ThumbnailInfo() {
            public int getRotation() { return 0; }
            public VideoInfo getVideoInfo() { return null; }
            public String getMimeType() { return null; }
            public String getThumbnailUri() { return null; }
            public Point getDimensions() { return null; }
            public long getSize() { return 0; }
            public Uri getSource() { return Uri.fromFile(file); }
            public long getId() { return 1; }
            public long getDateAdded() { return 0; }
            public long getDateModified() { return 0; }
        };
        ImageView view = new ImageView(RuntimeEnvironment.getApplication());
        // The holder lets the lambda store the delivered values so the test thread can read them.
        AtomicReference<Object[]> delivered = new AtomicReference<>();

        new ImageLoaderImpl(RuntimeEnvironment.getApplication()).load(photo, view, 100, 200,
                (BitmapDrawable bitmap, ThumbnailInfo info, ImageView imageView) ->
                        delivered.set(new Object[]{bitmap, info, imageView, Looper.myLooper()}), 0L);
        // Waits until the callback has stored its arguments.
        ru.pelraro.ui.writemail.Waiting.until(() -> delivered.get() != null);

        assertNotNull(((BitmapDrawable) delivered.get()[0]).getBitmap());
        // The Looper recorded inside the callback shows that it ran on the main thread.
        assertSame(Looper.getMainLooper(), delivered.get()[3]);
        assertSame(photo, delivered.get()[1]);
        assertSame(view, delivered.get()[2]);
    }
}
