package ru.pelraro.filemanager.thumbnails;

import java.util.List;

/**
 * Gives the newest pictures and videos of the device.
 */
public interface ThumbnailSource {

    /**
     * At most count items, newest first.
     */
    List<ThumbnailInfo> loadThumbnails(int count);
}
