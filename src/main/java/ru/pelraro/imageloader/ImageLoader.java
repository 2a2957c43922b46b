package ru.pelraro.imageloader;

import android.content.Context;

import androidx.annotation.Nullable;

import ru.pelraro.data.cache.ImageCache;
import ru.pelraro.mailbox.cmd.Command;

/**
 * Loads images of one account into targets.
 */
public interface ImageLoader {

    /**
     * Where a loaded image came from.
     */
    enum ImageDataSource {
        LOCAL,
        REMOTE,
        CACHE
    }

    /**
     * Told when an image has loaded, with where it came from.
     */
    interface ImageLoadCallback {
        void onImageLoaded(ImageDataSource source);
    }

    /**
     * A picture by url with Glide's request options (placeholder, transformation) applied.
     */
    void load(String url, ImageViewTarget target, com.bumptech.glide.request.RequestOptions options, Context context,
            @Nullable ImageLoadCallback callback);

    void loadImage(String url, ImageViewTarget target, int width, int height, Context context, @Nullable ImageLoadCallback callback);

    /**
     * Like loadImage, through the secondary (fallback) loader.
     */
    void loadSecondaryImage(String url, ImageViewTarget target, int width, int height, Context context, @Nullable ImageLoadCallback callback);

    /**
     * Thumbnail of a file in the cloud, by its uri.
     */
    void loadCloudThumbnail(String uri, ImageViewTarget target, int width, int height, Context context, @Nullable ImageLoadCallback callback);

    /**
     * A picture file on this device, by its path.
     */
    void loadLocalFile(String path, ImageViewTarget target, int width, int height, Context context, @Nullable ImageLoadCallback callback);

    /**
     * Thumbnail of an attachment on the server, by its uri.
     */
    void loadRemoteThumbnail(String uri, ImageViewTarget target, int width, int height, Context context, @Nullable ImageLoadCallback callback);

    /**
     * The picture at url as a bitmap, handed to the listener once loaded or failed.
     */
    void loadBitmap(String url, boolean skipMemoryCache, com.bumptech.glide.request.RequestListener<android.graphics.Bitmap> listener);

    /**
     * The pictures of the app's resources, for screens that draw those beside the loaded ones.
     */
    ImageCache getImageCache();

    /**
     * A command that frees what this loader keeps on disk (the shrink runs it for each account).
     */
    Command<?, ?> createShrinkCommand(Context context);
}
