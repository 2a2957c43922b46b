package ru.pelraro.data.cache;

import android.graphics.drawable.BitmapDrawable;

/**
 * Bitmaps of drawable resources, kept once loaded. getDrawable answers only from what is already
 * kept (null otherwise); loadAsync loads in the background and tells the callback, which stays
 * registered for that resource until unregister.
 */
public interface ImageCache {

    BitmapDrawable getDrawable(int resId);

    void loadAsync(int resId, Callback callback);

    void unregister(int resId, Callback callback);

    interface Callback {
        void onImageLoaded(BitmapDrawable result);
    }
}
