/*
 * Checks how ThumbnailBitmapCallback fits a thumbnail frame to a loaded image: the width follows
 * the image's aspect ratio at the frame's height, stays within the bounds given to the callback,
 * and treats a rotated image as turned on its side, while a null image is shown centred. holder()
 * builds a ThumbnailsAdapter holder whose presenter is a proxy answering every call with null.
 */
package ru.pelraro.ui.fragments.mailbox.newmail.filepicker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.FrameLayout;
import android.widget.ImageView;

import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Proxy;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ThumbnailBitmapCallbackTest {
    private final Context context = RuntimeEnvironment.getApplication();

    private ThumbnailsAdapter.ThumbnailViewHolder holder() {
        ThumbnailsAdapter adapter = new ThumbnailsAdapter(context, (FilePickerPresenter) Proxy.newProxyInstance(
                getClass().getClassLoader(), new Class<?>[]{FilePickerPresenter.class}, (proxy, method, args) -> null));
        return adapter.onCreateViewHolder(new FrameLayout(context), adapter.getItemViewType(0));
    }

    private BitmapDrawable drawable(int width, int height) {
        return new BitmapDrawable(context.getResources(), Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888));
    }

    @Test
    public void frameTakesTheImageAspectRatioWithinTheLimits() {
        ThumbnailsAdapter.ThumbnailViewHolder holder = holder();
        // The frame height of 200 is what each width below is derived from.
        holder.getFrame().getLayoutParams().height = 200;
        // 100 and 300 are the bounds the width is kept within; only the upper one is reached here.
        ThumbnailBitmapCallback callback = new ThumbnailBitmapCallback(holder, 100, 300);

        BitmapDrawable wide = drawable(400, 300);
        callback.onImageLoaded(wide, null, holder.getImageView());
        assertSame(wide, holder.getImageView().getDrawable());
        // 400x300 at height 200 gives 200 * 400 / 300 = 266.67, cut to 266.
        assertEquals(266, holder.getFrame().getLayoutParams().width);

        callback.onImageLoaded(drawable(1000, 100), null, holder.getImageView());
        // 1000x100 would want 2000 wide and is clamped to 300.
        assertEquals(300, holder.getFrame().getLayoutParams().width);

        holder.getImageView().setImageRotation(90);
        callback.onImageLoaded(drawable(100, 1000), null, holder.getImageView());
        // Turned on its side the image has the size seen before, so the frame stays as it is.
        assertEquals(300, holder.getFrame().getLayoutParams().width);

        // On its side a 300x400 image shows 400 wide and 300 high.
        callback.onImageLoaded(drawable(300, 400), null, holder.getImageView());
        // 400 wide at 200 high gives 266 again, as for the first image.
        assertEquals(266, holder.getFrame().getLayoutParams().width);
    }

    @Test
    public void undecodedImageShowsTheBrokenImageCentred() {
        ThumbnailsAdapter.ThumbnailViewHolder holder = holder();
        new ThumbnailBitmapCallback(holder, 100, 300).onImageLoaded(null, null, holder.getImageView());

        // A null drawable leaves the image view in CENTER_INSIDE.
        assertEquals(ImageView.ScaleType.CENTER_INSIDE, holder.getImageView().getScaleType());
    }
}
