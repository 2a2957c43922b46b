/*
 * Exercises ImageLoader2's per-account loaders. One test writes a 10×4 PNG to the cache directory,
 * loads it through the account's loader into an ImageView, and waits for the bitmap and the LOCAL
 * data-source report. The other asks a loader set made without a context for a remote bitmap and
 * expects the Glide RequestListener to hear of the failure.
 */
package ru.pelraro.imageloader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageLoader2Test {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void accountLoaderLoadsLocalImageIntoView() throws Exception {
        File file = new File(context.getCacheDir(), "avatar.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(10, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ImageLoader2 loaders = new ImageLoader2();
        ImageLoader loader = loaders.getImageLoader("a@b.ru");
        // Asking again for the same account returns the same loader instance rather than a new
        // one.
        assertSame(loader, loaders.getImageLoader("a@b.ru"));
        ImageView view = new ImageView(context);
        boolean[] loaded = new boolean[1];
        // The last argument receives the data source; the flag is set only when that source is
        // LOCAL, so any other source leaves it false and fails the final assertion.
        loader.loadImage(file.getAbsolutePath(), new ImageViewTarget(view), 10, 4, null, source -> loaded[0] = source == ImageLoader.ImageDataSource.LOCAL);
        // Loading finishes asynchronously, so the test polls until the view holds a BitmapDrawable
        // before reading its width.
        ru.pelraro.ui.writemail.Waiting.until(() -> view.getDrawable() instanceof BitmapDrawable);
        assertEquals(10, ((BitmapDrawable) view.getDrawable()).getBitmap().getWidth());
        assertEquals(true, loaded[0]);
    }

    /** A loader set built without a context tells the listener that a picture it cannot load failed. */
    @Test
    public void loaderWithoutContextTellsListenerBitmapLoadFailed() {
        boolean[] failed = new boolean[1];
        new ImageLoader2().getImageLoader("a@b.ru").loadBitmap("https://example.com/beach.jpg", false, new RequestListener<Bitmap>() {
            @Override
            public boolean onLoadFailed(GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                failed[0] = true;
                return true;
            }

            @Override
            public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource,
                    boolean isFirstResource) {
                return true;
            }
        });
        // The assertion follows the call with no wait in between, so the test expects the failure
        // to have been reported by the time loadBitmap returns.
        assertTrue(failed[0]);
    }
}
