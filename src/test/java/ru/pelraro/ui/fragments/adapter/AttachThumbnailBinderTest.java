/*
 * Writes a real 12×6 PNG into the cache directory and wraps it as a local-file attachment. The
 * attachment binder then loads its thumbnail into an ImageView, and the test waits for the
 * data-source callback before checking the loaded bitmap and that its source is LOCAL.
 */
package ru.pelraro.ui.fragments.adapter;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import ru.pelraro.imageloader.ImageLoader;
import ru.pelraro.imageloader.ImageLoader2;
import ru.pelraro.imageloader.ImageViewTarget;
import ru.pelraro.logic.content.MailAttacheEntryLocalFile;

/**
 * Native graphics mode lets Bitmap really encode and decode PNG data, so the loaded bitmap keeps
 * the written size.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AttachThumbnailBinderTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void localFileThumbnailIsBoundIntoItsView() throws Exception {
        File file = new File(context.getCacheDir(), "photo.png");
        // The stream is closed before the entry is built, so file.length() gives the full written
        // size.
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(12, 6, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        MailAttacheEntryLocalFile entry = new MailAttacheEntryLocalFile(file.length(), "photo.png",
                file.getAbsolutePath(), "file://" + file.getAbsolutePath(), "image/png");
        AttachThumbnailBinder binder = new AttachThumbnailBinder(new ImageLoader2().getImageLoader("a@b.ru"));
        ImageView view = new ImageView(context);
        ImageLoader.ImageDataSource[] source = new ImageLoader.ImageDataSource[1];

        // Loading finishes asynchronously; the callback stores the data source it reports, and a
        // non-null value marks the load as done.
        binder.loadThumbnail(entry, new ImageViewTarget(view), context, 6, 12, s -> source[0] = s);
        ru.pelraro.ui.writemail.Waiting.until(() -> source[0] != null);

        // A width of 12 matches the image that was written, and the source must be the local file.
        assertEquals(12, ((BitmapDrawable) view.getDrawable()).getBitmap().getWidth());
        assertEquals(ImageLoader.ImageDataSource.LOCAL, source[0]);
    }
}
