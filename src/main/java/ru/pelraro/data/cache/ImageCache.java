package ru.pelraro.data.cache;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;

/**
 * Pictures of the app's resources: one at hand now, or one decoded off the main thread and handed
 * to the callbacks registered for it.
 */
public interface ImageCache {

    /**
     * The resource's drawable, of the type the caller takes it as.
     */
    <T extends Drawable> T getDrawable(int id);

    /**
     * Decodes the picture off the main thread; the callback hears it on the main thread unless it
     * was unregistered before.
     */
    void loadAsync(int id, Callback callback);

    void unregister(int id, Callback callback);

    interface Callback {
        void onImageLoaded(@NonNull BitmapDrawable result);
    }
}
