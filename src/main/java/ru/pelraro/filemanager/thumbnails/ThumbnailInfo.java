package ru.pelraro.filemanager.thumbnails;

import android.graphics.Point;
import android.net.Uri;

/**
 * One picture or video of the device's media store, as the file picker lists it.
 */
public interface ThumbnailInfo {

    /**
     * The rotation the picture was taken with, in degrees.
     */
    int getRotation();

    /**
     * Null for a still picture.
     */
    VideoInfo getVideoInfo();

    String getMimeType();

    String getThumbnailUri();

    /**
     * Width and height as stored, before the rotation is applied; null when unknown.
     */
    Point getDimensions();

    long getSize();

    /**
     * The file itself.
     */
    Uri getSource();

    long getId();

    long getDateAdded();

    long getDateModified();

    interface VideoInfo {
        /**
         * In milliseconds.
         */
        long getDuration();
    }
}
