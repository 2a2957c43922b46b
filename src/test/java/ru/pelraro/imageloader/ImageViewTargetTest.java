/*
 * Covers three helpers used around image views. ImageViewTarget receives a Glide bitmap load of an
 * 8×6 local PNG. RoundedOutlineProvider gives a laid-out view an outline of its full bounds with
 * the given corner radius. ViewCache stores a bounded number of views and hands them out by tag.
 */
package ru.pelraro.imageloader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Outline;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;

import org.robolectric.RuntimeEnvironment;

import com.bumptech.glide.Glide;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import ru.pelraro.uikit.utils.RoundedOutlineProvider;
import ru.pelraro.uikit.utils.ViewCache;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageViewTargetTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void loadsLocalFileIntoImageView() throws Exception {
        File file = new File(context.getCacheDir(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(8, 6, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ImageView view = new ImageView(context);
        // override(8, 6) gives the request a fixed size equal to the file's, so the assertions
        // below expect the bitmap at its own size.
        Glide.with(context).asBitmap().load(file).override(8, 6).into(new ImageViewTarget(view));
        ru.pelraro.ui.writemail.Waiting.until(() -> view.getDrawable() instanceof BitmapDrawable);
        Bitmap shown = ((BitmapDrawable) view.getDrawable()).getBitmap();
        assertEquals(8, shown.getWidth());
        assertEquals(6, shown.getHeight());
    }

    @Test
    public void roundedOutlineCoversView() {
        View view = new View(context);
        // Laying the view out at 0,0–40,20 gives it the bounds that the outline's rectangle must
        // match exactly.
        view.layout(0, 0, 40, 20);
        Outline outline = new Outline();
        new RoundedOutlineProvider(5f).getOutline(view, outline);
        Rect rect = new Rect();
        outline.getRect(rect);
        assertEquals(new Rect(0, 0, 40, 20), rect);
        assertEquals(5f, outline.getRadius(), 0f);
    }

    @Test
    public void viewCacheHandsViewOutOnceAndDropsOldest() {
        ViewCache cache = new ViewCache(2);
        View first = tagged("a");
        View second = tagged("b");
        cache.store(first);
        cache.store(second);
        // With room for two views, storing this third one evicts the oldest, the view tagged "a".
        cache.store(tagged("c"));
        assertNull(cache.find("a"));
        // find hands a view out only once: the second lookup of "b" returns null because the first
        // took it out of the cache.
        assertSame(second, cache.find("b"));
        assertNull(cache.find("b"));
        assertNotNull(cache.find("c"));
    }

    /**
     * Makes a bare view whose tag is the key ViewCache finds it by.
     */
    private View tagged(String tag) {
        View view = new View(context);
        view.setTag(tag);
        return view;
    }
}
