package ru.pelraro.imageloader;

import android.content.Context;

import ru.pelraro.utils.Locator;

/**
 * Gives the image loader registered for the application, looked up anew on each call.
 */
public class ImageLoaderProvider {

    private final Context context;

    public ImageLoaderProvider(Context context) {
        this.context = context;
    }

    public ImageLoader getImageLoader() {
        return Locator.locate(context, ImageLoader.class);
    }
}
