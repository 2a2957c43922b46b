package ru.pelraro.filemanager.loader;

import android.widget.ImageView;

import ru.pelraro.filemanager.thumbnails.ThumbnailInfo;

/**
 * Decodes small pictures of the device's media for the file pickers.
 */
public interface ImageLoader {

    /**
     * Decodes the item, after delayMillis, big enough for a frame up to maxWidth wide and at least
     * minWidth on its short side, and hands it to the callback on the main thread (null when it
     * can't be decoded).
     */
    <T extends ImageView> void load(ThumbnailInfo info, T imageView, int minWidth, int maxWidth, ImageLoadCallback callback, long delayMillis);
}
