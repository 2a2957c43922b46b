package ru.pelraro.imageloader;

import android.content.Context;

import androidx.annotation.Nullable;

/**
 * Loads images of one account into targets.
 */
public interface ImageLoader {

    /**
     * Told when a load has ended.
     */
    interface LoadListener {
        void onLoaded(boolean success);
    }

    void loadImage(String url, ImageViewTarget target, int width, int height, Context context, @Nullable LoadListener listener);

    /**
     * Like loadImage, through the secondary (fallback) loader.
     */
    void loadSecondaryImage(String url, ImageViewTarget target, int width, int height, Context context, @Nullable LoadListener listener);
}
