package ru.pelraro.filemanager.loader;

import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import ru.pelraro.filemanager.thumbnails.ThumbnailInfo;

/**
 * Told when a thumbnail was decoded for the image view that asked for it.
 */
public interface ImageLoadCallback {

    /**
     * bitmap is null when the picture could not be decoded.
     */
    void onImageLoaded(BitmapDrawable bitmap, ThumbnailInfo info, ImageView imageView);
}
