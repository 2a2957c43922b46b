/*
 * Fills an ImageView with the app background: a blurred picture when the
 * R.bool.is_picture_on_background resource is true, otherwise a gradient drawable. The picture
 * comes from the application's ImageCache. A cached picture is applied at once, and a missing one
 * is loaded asynchronously and faded in from a placeholder color over 500 ms. The view is held
 * weakly, so a view gone before the load ends is not updated. Two static helpers hand status bar
 * and window styling to WindowStyler.
 */
package ru.pelraro.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.util.DisplayMetrics;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.my.mail.R;

import java.lang.ref.WeakReference;

import ru.pelraro.MailApplication;
import ru.pelraro.data.cache.ImageCache;
import ru.pelraro.ui.auth.universal.screen.WindowStyler;
import ru.pelraro.ui.fragments.view.BlurDrawable;
import ru.pelraro.ui.gradient.GradientBackground;

public class PictureBackgroundLoader {

    private final ImageCache imageCache;
    private final WeakReference<ImageView> imageRef;
    private final int placeholderColorRes;
    private final Context context;

    /**
     * The context must be the application: the cast to MailApplication throws ClassCastException
     * for any other context, and create always passes getApplicationContext().
     */
    private PictureBackgroundLoader(@NonNull Context context, @NonNull ImageView imageView,
                                    int placeholderColorRes) {
        this.placeholderColorRes = placeholderColorRes;
        this.imageRef = new WeakReference<>(imageView);
        this.imageCache = ((MailApplication) context).getResources();
        this.context = context;
    }

    @NonNull
    private Drawable createBackground(@NonNull Bitmap bitmap) {
        final DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        final BlurDrawable drawable = BlurDrawable.create(context, bitmap);
        drawable.setSize(metrics.heightPixels, metrics.widthPixels);
        return drawable;
    }

    /**
     * Returns true when the cache already holds the picture and it was applied without animation;
     * false tells load to fetch it.
     */
    private boolean loadCachedPicture() {
        final BitmapDrawable bitmapDrawable = imageCache.getDrawable(R.drawable.picture_background);
        if (bitmapDrawable != null) {
            applyDrawable(createBackground(bitmapDrawable.getBitmap()), false);
            return true;
        }
        return false;
    }

    @NonNull
    public static PictureBackgroundLoader create(@NonNull Context context, @NonNull ImageView imageView,
                                                 int placeholderColorRes) {
        // Only the application context is kept, so the loader holds no Activity.
        return new PictureBackgroundLoader(context.getApplicationContext(), imageView, placeholderColorRes);
    }

    private static boolean isPictureOnBackground(@NonNull Context context) {
        return context.getResources().getBoolean(R.bool.is_picture_on_background);
    }

    public static void setupStatusBar(@NonNull Activity context) {
        WindowStyler.setupActivityUi(context);
    }

    public static void setupWindowBackground(@NonNull Activity activity) {
        WindowStyler.styleWindow(activity.getWindow(), activity);
    }

    private void applyDrawable(@NonNull Drawable backgroundDrawable, boolean animate) {
        final ImageView imageView = imageRef.get();
        // Null once the view has been garbage-collected; then nothing is applied.
        if (imageView != null) {
            // With animate true the view first shows the placeholder color layer, then crossfades
            // to the new drawable over 500 ms.
            if (animate) {
                final TransitionDrawable transitionDrawable = new TransitionDrawable(new Drawable[]{
                        new ColorDrawable(ContextCompat.getColor(context, placeholderColorRes)),
                        backgroundDrawable
                });
                imageView.setImageDrawable(transitionDrawable);
                transitionDrawable.startTransition(500);
            } else {
                imageView.setImageDrawable(backgroundDrawable);
            }
        }
    }

    public void load() {
        if (isPictureOnBackground(context)) {
            // With a null cache, picture mode sets no background at all.
            if (imageCache != null) {
                if (!loadCachedPicture()) {
                    // Each call that misses the cache registers a new callback, which unregisters
                    // itself after its first result.
                    imageCache.loadAsync(R.drawable.picture_background, new PictureLoadCallback());
                }
            }
        } else {
            final Drawable drawable = new GradientBackground(context).createDrawable();
            applyDrawable(drawable, false);
        }
    }

    /**
     * An inner, non-static class, so it keeps the loader and its context reachable while the cache
     * holds the callback.
     */
    private class PictureLoadCallback implements ImageCache.Callback {

        @Override
        public void onImageLoaded(@NonNull BitmapDrawable result) {
            final Drawable backgroundDrawable = createBackground(result.getBitmap());
            applyDrawable(backgroundDrawable, true);
            // Unregistering after applying stops later loads of the same resource from calling
            // this callback again.
            imageCache.unregister(R.drawable.picture_background, this);
        }
    }

}
